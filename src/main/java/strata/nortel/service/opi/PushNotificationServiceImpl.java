/*
 * Reads and writes the push notification system settings of one switch through its remote push
 * notification admin interface. Reads fetch the switch's data object and then convert it into the
 * local value object; writes convert first and then send. ProvisioningException text comes from
 * getMessage1, and any other exception is rewrapped with its getMessage text.
 */
package strata.nortel.service.opi;

import com.genband.ws.pushnotification.PushNotificationAdminIF;
import com.genband.ws.pushnotification.PushNotificationSystemDO;
import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.translation.PushNotificationTranslator;
import strata.nortel.service.opi.vo.PushNotificationSystem;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Push Notification service allows to retrieve or modify properties of A2 Push Notification system  
 */
public class PushNotificationServiceImpl extends BaseWebServiceImpl implements PushNotificationService {
	
	public PushNotificationSystem getPushNotificationSystemData(Integer pkSwitch) throws RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		PushNotificationSystemDO pushNotificationSystemDO = null ;

		PushNotificationAdminIF systemData = OPIServiceManager.getPushNotificationAdminService(a2Summary);
        try {
        	pushNotificationSystemDO = systemData.getSystemData();
        	
        		
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
		// Conversion runs outside the try, so any failure while translating propagates as thrown
		// rather than as a RemoteException.
		return PushNotificationTranslator.fromA2PushNotificationSystem(pushNotificationSystemDO);
	}
	
	public void setPushNotificationSystemData(Integer pkSwitch, PushNotificationSystem pdo) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PushNotificationAdminIF systemData = OPIServiceManager.getPushNotificationAdminService(a2Summary);
        try {
        	// Translation sits inside the try, so a conversion failure is reported as a
        	// RemoteException like a remote error.
        	PushNotificationSystemDO systemDO = PushNotificationTranslator.toA2PushNotificationSystem(pdo);
			systemData.setSystemData( systemDO);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	
}
