/*
 * Fire-and-forget InvocationService. invoke wraps the call in a CallMessage addressed to this VM
 * and server object ID, sends it through the MessageBroker, and returns null without waiting for a
 * result. The constructor registers a real InvocationServiceImpl under that ID in
 * CallServerObjectRegistry so the message can be dispatched there. On the hub, a copy deserialized
 * from another VM adds to the broker's reference count, and finalize removes it.
 */
package strata.common.service.session;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import strata.common.Config;
import strata.common.service.Service;
import strata.common.service.messagebroker.CallMessage;
import strata.common.service.messagebroker.CallServerObjectRegistry;
import strata.common.service.messagebroker.MessageBroker;

public class OneWayInvocationServiceImpl implements InvocationService, Serializable {
	static final long serialVersionUID = -6195183455159166007L;
	/**
	 * Holds the next ID to hand out; it starts at 1 and each instance's field initializer advances
	 * it.
	 */
	static long lastServerObjectID = 1;

	private long vmID = Config.getVMID();
	/**
	 * Assigned during field initialization, before the constructor body registers the service
	 * under it.
	 */
	private long serverObjectID = lastServerObjectID++;

	public OneWayInvocationServiceImpl(Service service) throws RemoteException {
		InvocationService iservImpl = new InvocationServiceImpl(service);
		CallServerObjectRegistry.instance().put(serverObjectID, iservImpl);
	}

	@Override
	public Object invoke(Long sessionID, Call call) throws RemoteException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, SessionException {
		CallMessage message = new CallMessage(vmID, serverObjectID, call);
		MessageBroker.instance().send(message);
		return null;
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		if (MessageBroker.instance().isHub() &&
					vmID != Config.getVMID()) {
			MessageBroker.instance().incrementServerObjectReferenceCount(vmID, serverObjectID);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (MessageBroker.instance().isHub() &&
					vmID != Config.getVMID()) {
			MessageBroker.instance().decrementServerObjectReferenceCount(vmID, serverObjectID);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OneWayInvocationServiceImpl)) {
			return false;
		}
		OneWayInvocationServiceImpl other = (OneWayInvocationServiceImpl) obj;
		return other.vmID == vmID && other.serverObjectID == serverObjectID;
	}

	@Override
	public int hashCode() {
		// Product of the same two IDs that equals compares, so equal instances share a hash.
		return (int) (vmID * serverObjectID);
	}
}
