/*
 * Singleton controller that, on start, publishes the login service under the RMI name
 * LoginService. In server mode 2 it wraps a LoginServiceImpl in an exported proxy; otherwise it
 * exports a RemoteLoginServiceImpl. Startup errors are logged, not thrown.
 */
package strata.common.service.session;

import strata.common.Config;
import strata.common.service.ServiceController;
import strata.common.service.log.Log;

public class LoginServiceController extends ServiceController {

	private static LoginServiceController instance = null;

	static {
		instance = new LoginServiceController();
	}

	private LoginServiceController() {
	}

	public static ServiceController getInstance() {
		return instance;
	}

	/**
	 * Once this runs, getInstance returns null.
	 */
	public static void destroyInstance() {
		instance = null;
	}

	@Override
	public String getServiceName() {
		return "Login Service";
	}

	private void bindLoginService() throws Exception {
		LoginService loginService;
		if (Config.getServerMode() == 2) {
			loginService = (LoginService) ServiceUtil.getExportedProxy(new LoginServiceImpl());
		} else {
			loginService = new RemoteLoginServiceImpl();
			RMIUtil.exportObject(loginService);
		}
		RMIUtil.rebind("LoginService", loginService);
	}

	@Override
	public void start() {
		try {
			bindLoginService();
		} catch (Exception e) {
			Log.error(e, "Error starting login service.");
		}
	}
}
