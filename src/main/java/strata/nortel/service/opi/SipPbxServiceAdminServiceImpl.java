/*
 * Implements SIP PBX service administration by converting service names to and from
 * SystemServiceIdentifierDO objects and calling the web service that OPIServiceManager gives for
 * the switch summary of pkSwitch. ProvisioningException is mapped to APIException by
 * ProvisioningExceptionTranslator, and RemoteException passes through.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class SipPbxServiceAdminServiceImpl extends BaseWebServiceImpl implements SipPbxServiceAdminService {

	@Override
	public String[] getSipPbxServices(Integer pkSwitch, String sipPbxName)
			throws RemoteException, APIException {

		// Stays null when the service returns null, so callers must tell a null result apart from
		// an empty array.
		String[] servicesStrArr = null;
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SipPbxNaturalKeyDO sipPbxNKDO = new SipPbxNaturalKeyDO(sipPbxName); 
		
		try {
			SystemServiceIdentifierDO[] services = OPIServiceManager.getSipPbxServiceAdminService(a2Summary)
							.getSipPbxServices(sipPbxNKDO) ;

			if(services != null) {
				servicesStrArr = new String[services.length] ;
				for(int i = 0 ; i < services.length; i++) {
					// Only the service name is kept; the vendor carried by each identifier is
					// dropped.
					servicesStrArr[i] = services[i].getService().getName();
				}
			}

		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
		return servicesStrArr;
	}

	@Override
	public void removeServicesFromSipPbx(Integer pkSwitch, String sipPbxName,
			String[] services) throws RemoteException, APIException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SipPbxNaturalKeyDO sipPbxNKDO = new SipPbxNaturalKeyDO(sipPbxName) ;
		SystemServiceIdentifierDO [] removedServices = null ;

		// A null services array is not rejected. The remote call still runs, with null as the list
		// to remove.
		if (services != null) {
			removedServices = new SystemServiceIdentifierDO[services.length];
			for(int i = 0; i < services.length; i++) {
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(services[i]));
				// Every identifier is built with the fixed vendor "nortel", so a service name is
				// matched only under that vendor.
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				removedServices[i] = ssido;
			}
		}

		try {
			OPIServiceManager.getSipPbxServiceAdminService(a2Summary)
					.removeServicesFromSipPbx(sipPbxNKDO ,removedServices);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}

	}

	@Override
	public void addServicesForSipPbx(Integer pkSwitch, String sipPbxName,
			String[] services) throws RemoteException, APIException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SipPbxNaturalKeyDO sipPbxNKDO = new SipPbxNaturalKeyDO(sipPbxName) ;
		SystemServiceIdentifierDO [] servicesToAdd = null ;

		// As with removal, a null services array is passed on as null rather than as an empty
		// array.
		if (services != null) {
			servicesToAdd = new SystemServiceIdentifierDO[services.length];
			for(int i = 0; i < services.length; i++) {
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(services[i]));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				servicesToAdd[i] = ssido;
			}
		}

		try {
			OPIServiceManager.getSipPbxServiceAdminService(a2Summary)
					.addServicesForSipPbx(sipPbxNKDO ,servicesToAdd);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}

	}

}
