/*
 * Both calls look up the system service port of the A2 serving the switch and return its answer as
 * it comes, either the array of system services or the port's version, without copying it into
 * value objects. A ProvisioningException becomes a RemoteException holding only its first message.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;

import java.rmi.RemoteException;

import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * The system services an A2 offers, read through its system service port.
 */
public class SystemServiceAdminServiceImpl extends BaseWebServiceImpl implements SystemServiceAdminService {

	public SystemServiceDO[] getAllSystemServices(Integer pkSwitch) throws RemoteException {
		// The port is looked up outside the try, so only faults raised by the remote call itself
		// are converted below.
		SystemServiceAdminIF service = OPIServiceManager.getSystemServiceAdminService(getA2Summary(pkSwitch));
		try {
			return service.getAllSystemServices();
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public WSVersionDO getWSVersion(Integer pkSwitch) throws RemoteException {
		SystemServiceAdminIF service = OPIServiceManager.getSystemServiceAdminService(getA2Summary(pkSwitch));
		try {
			return service.getWSVersion();
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
}
