package strata.common.service.management;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import strata.common.service.ServiceController;

/**
 * Registers started service controllers with the platform MBean server, so that a controller
 * with a management interface (&lt;Controller&gt;MBean) can be read and set through JMX.
 */
public class MGTController {
	private static final String DOMAIN = "strata";

	private MGTController() {
	}

	/**
	 * Register the controller under strata:type=ServiceController,name=&lt;service name&gt;.
	 * Controllers without a management interface are not registered.
	 * 
	 * @throws javax.management.InstanceAlreadyExistsException
	 *             if a controller of that name is registered already
	 */
	public static void addService(ServiceController controller) throws Exception {
		if (!hasManagementInterface(controller.getClass())) {
			return;
		}
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		server.registerMBean(controller, getObjectName(controller));
	}

	public static ObjectName getObjectName(ServiceController controller) throws Exception {
		return new ObjectName(DOMAIN + ":type=ServiceController,name=" + ObjectName.quote(controller.getServiceName()));
	}

	private static boolean hasManagementInterface(Class clazz) {
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			Class[] interfaces = c.getInterfaces();
			for (int i = 0; i < interfaces.length; ++i) {
				if (interfaces[i].getName().equals(c.getName() + "MBean")) {
					return true;
				}
			}
		}
		return false;
	}
}
