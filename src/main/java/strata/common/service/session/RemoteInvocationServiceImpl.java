package strata.common.service.session;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * InvocationServiceImpl that can be exported over RMI (RMIUtil.exportObject), so that clients
 * in other VMs run their Calls on the wrapped object through it.
 */
public class RemoteInvocationServiceImpl extends InvocationServiceImpl implements RemoteInvocationServiceImpl.RemoteInvocationService {

	/**
	 * The remote interface of the exported object: RMI stubs carry the interfaces that extend
	 * Remote.
	 */
	public interface RemoteInvocationService extends InvocationService, Remote {
	}

	public RemoteInvocationServiceImpl(Object object) throws RemoteException {
		super(object);
	}
}
