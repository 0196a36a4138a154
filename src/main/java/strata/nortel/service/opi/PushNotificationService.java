package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.PushNotificationSystem;

/**
 * Push Notification service allows to retrieve or modify properties of A2 Push Notification system  
 */
public interface PushNotificationService extends Service{
	
	/**
	 * Reads the push notification system data of the switch identified by pkSwitch.
	 */
	PushNotificationSystem getPushNotificationSystemData(Integer pkSwitch) throws RemoteException;
	
	void setPushNotificationSystemData(Integer pkSwitch, PushNotificationSystem pdo) throws RemoteException;
}
