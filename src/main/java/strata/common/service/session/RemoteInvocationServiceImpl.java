package strata.common.service.session;

import java.rmi.RemoteException;

/**
 * InvocationServiceImpl that can be exported over RMI (RMIUtil.exportObject), so that clients
 * in other VMs run their Calls on the wrapped object through it.
 */
public class RemoteInvocationServiceImpl extends InvocationServiceImpl implements RMIUtil.RemoteInvocationService {

	public RemoteInvocationServiceImpl(Object object) throws RemoteException {
		super(object);
	}
}
