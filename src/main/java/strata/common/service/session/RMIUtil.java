package strata.common.service.session;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import strata.common.Config;
import strata.util.StringUtil;

/**
 * RMI helpers: export objects, bind them in the server's registry (the one MainController
 * creates on the port of SERVER_URL) and look them up in another server's registry.
 */
public class RMIUtil {

	/** Remote interface of RemoteInvocationServiceImpl: RMI stubs carry the interfaces that extend Remote. */
	public interface RemoteInvocationService extends InvocationService, Remote {
	}

	/** Remote interface of RemoteLoginServiceImpl. */
	public interface RemoteLoginService extends LoginService, Remote {
	}

	private RMIUtil() {
	}

	/**
	 * Export the object on an anonymous port so that other VMs can call it.
	 */
	public static void exportObject(Object object) throws RemoteException {
		UnicastRemoteObject.exportObject((Remote) object, 0);
	}

	/**
	 * Bind the object under the name in this server's registry (port of SERVER_URL).
	 */
	public static void rebind(String name, Object object) throws Exception {
		Object[] hostPort = StringUtil.splitURL(Config.getProperty("SERVER_URL"));
		Registry registry = LocateRegistry.getRegistry(((Integer) hostPort[1]).intValue());
		registry.rebind(name, (Remote) object);
	}

	/**
	 * Look up the object bound under the name in the registry of the server at url
	 * (scheme://host:port or //host:port).
	 */
	public static Remote lookup(String url, String name) throws NamingException {
		Object[] hostPort;
		try {
			hostPort = StringUtil.splitURL(url);
		} catch (Exception e) {
			NamingException ne = new NamingException("Bad server URL: " + url);
			ne.setRootCause(e);
			throw ne;
		}
		return (Remote) new InitialContext().lookup("rmi://" + hostPort[0] + ":" + hostPort[1] + "/" + name);
	}
}
