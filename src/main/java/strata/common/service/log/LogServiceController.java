/*
 * Holds debug, profiling and maximum log file size as Config properties. On start, it records that
 * logging has started and points the shared LogClient at a HubLogFilter, so queued messages are
 * forwarded there.
 */
package strata.common.service.log;

import strata.common.Config;
import strata.common.service.ServiceController;

public class LogServiceController extends ServiceController implements LogServiceControllerMBean {

	private static LogServiceController instance = new LogServiceController();
	/**
	 * Only start sets this, and nothing here resets it; isStarted reports it.
	 */
	private static boolean connected = false;

	public static ServiceController getInstance() {
		return instance;
	}

	public static void destroyInstance() {
		// After this call, getInstance returns null.
		instance = null;
	}

	@Override
	public boolean getDebug() {
		return Config.getBoolean("DEBUG", false);
	}

	@Override
	public void setDebug(boolean on) {
		Config.setProperty("DEBUG", ""+on);
	}

	@Override
	public boolean getProfiling() {
		return Config.getBoolean("PROFILING", false);
	}

	@Override
	public void setProfiling(boolean on) {
		Config.setProperty("PROFILING", ""+on);
	}

	@Override
	public void setMaxLogFileSize(String size) {
		Config.setProperty("maximumLogFileSizeBytes", size);
	}

	@Override
	public String getMaxLogFileSize() {
		// Returns "-1" when the property is unset.
		return Config.getProperty("maximumLogFileSizeBytes", "-1");
	}

	@Override
	public String getServiceName() {
		return "Logging";
	}
	
	@Override
	public void start() {
		super.start();
		
		// This is set before the logger swap and the "Logging Started" message, so isStarted is
		// already true when that message is queued.
		connected=true;
		Log.getLogClient().setLogger(new HubLogFilter());
		
		Log.info("Logging Started");
	}

	public static boolean isStarted() {
		return connected;
	}
}
