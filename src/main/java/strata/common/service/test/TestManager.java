package strata.common.service.test;

import strata.common.service.log.Log;

/**
 * Times database operations (DBUtil) per thread and writes the times to the profiling log
 * while statistics are being collected.
 */
public class TestManager {
	private static TestManager instance = new TestManager();

	private boolean collectingStatistics = true;

	private ThreadLocal startTime = new ThreadLocal();

	public static TestManager getInstance() {
		return instance;
	}

	public void setCollectingStatistics(boolean collecting) {
		collectingStatistics = collecting;
	}

	public void startOperationTime() {
		if (collectingStatistics) {
			startTime.set(Long.valueOf(System.currentTimeMillis()));
		}
	}

	public void logOperationTime(String objectName, String query) {
		Long start = (Long) startTime.get();
		startTime.set(null);
		if (collectingStatistics && start != null) {
			Log.profile("Operation millis: " + (System.currentTimeMillis() - start.longValue())
					+ " Object: " + objectName + " Query: " + query);
		}
	}
}
