package strata.common.service.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * LoginServiceImpl that can be exported over RMI and bound as "LoginService"
 * (LoginServiceController), for proxies that log in through RMI (LoginManager).
 */
public class RemoteLoginServiceImpl extends LoginServiceImpl implements RemoteLoginServiceImpl.RemoteLoginService {

	/**
	 * The remote interface of the exported object: RMI stubs carry the interfaces that extend
	 * Remote.
	 */
	public interface RemoteLoginService extends LoginService, Remote {
	}

	public RemoteLoginServiceImpl() throws RemoteException {
		super();
	}
}
