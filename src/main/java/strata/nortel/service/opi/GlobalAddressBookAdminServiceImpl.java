/*
 * Reads and writes the global address book flags through the remote GAB admin interface. Each
 * method resolves pkSwitch to a switch summary with the inherited getA2Summary, then looks up the
 * interface from OPIServiceManager. The domain-level methods work on GABDomainDO's gabEnabled
 * flag. The system-level methods work on GABSystemDO's displayDnEnabled flag. Provisioning
 * failures are rethrown as RemoteException carrying only the provisioning message.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.gab.GABAdminIF;
import com.nortelnetworks.ws.gab.GABDomainDO;
import com.nortelnetworks.ws.gab.GABSystemDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class GlobalAddressBookAdminServiceImpl extends BaseWebServiceImpl implements GlobalAddressBookAdminService{

	@Override
	public boolean getGlobalAddressBookDomainData(String domainName,Integer pkSwitch)throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		GABAdminIF service=OPIServiceManager.getGlobalAddressBookAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO=new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		GABDomainDO domainDataDO=null;
		try {
			domainDataDO=service.getGABForDomain(domainKeyDO);
		
		} catch (ProvisioningException e) {
    		RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}		
		// When the switch returns no domain data, the flag is reported as false.
		if (domainDataDO != null){
			return domainDataDO.isGabEnabled();
		}
		return false;
	}

	@Override
	public void setGlobalAddressBookDomainData(String domainName,Integer pkSwitch, boolean isEnabled) throws RemoteException{
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		GABAdminIF service=OPIServiceManager.getGlobalAddressBookAdminService(a2Summary);
		DomainNaturalKeyDO domainKeyDO=new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		// A fresh DO carrying only the enabled flag is sent, so no other domain fields are read
		// from the switch first.
		GABDomainDO domainDataDO=new GABDomainDO();
		domainDataDO.setGabEnabled(isEnabled);
		
		try {
			service.setGABForDomain(domainKeyDO, domainDataDO);		
		} catch (ProvisioningException e) {
    		RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}		
	}

	@Override
	public boolean getGlobalAddressBookSystemData(Integer pkSwitch)throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		GABAdminIF service=OPIServiceManager.getGlobalAddressBookAdminService(a2Summary);
		GABSystemDO systemData=null;

		try {
			systemData=service.getSystemData();
		} catch (ProvisioningException e) {
    		RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// As with the domain flag, missing system data is reported as false.
		if (systemData != null){
			return systemData.isDisplayDnEnabled();
		}
		return false;
	}

	@Override
	public void setGlobalAddressBookSystemData(Integer pkSwitch,boolean isEnabled) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		GABAdminIF service=OPIServiceManager.getGlobalAddressBookAdminService(a2Summary);
		// Only displayDnEnabled is set on the new system DO before it is sent.
		GABSystemDO systemData=new GABSystemDO();
		systemData.setDisplayDnEnabled(isEnabled);
		
		try {
			service.setSystemData(systemData);		
		} catch (ProvisioningException e) {
    		RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}		
	}

}
