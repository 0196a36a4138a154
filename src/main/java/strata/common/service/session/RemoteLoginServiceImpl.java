package strata.common.service.session;

import java.rmi.RemoteException;

/**
 * LoginServiceImpl that can be exported over RMI and bound as "LoginService"
 * (LoginServiceController), for proxies that log in through RMI (LoginManager).
 */
public class RemoteLoginServiceImpl extends LoginServiceImpl implements RMIUtil.RemoteLoginService {

	public RemoteLoginServiceImpl() throws RemoteException {
		super();
	}
}
