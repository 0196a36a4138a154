package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * The system services an A2 offers, and the version of its system service port.
 */
public interface SystemServiceAdminService extends Service {

	public SystemServiceDO[] getAllSystemServices(Integer pkSwitch) throws RemoteException;

	public WSVersionDO getWSVersion(Integer pkSwitch) throws RemoteException;
}
