package strata.ejb.boservice;

import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.ServiceProvider;
import strata.common.service.log.Log;

/**
 * Check run in the server (BOService.testIntraServer): several threads read through the BO
 * service of this process at the same time; any failure is thrown.
 */
public class TestBOService {

	private static final int THREADS = 5;

	private static final int READS = 10;

	public void testBOServiceMultiThread() throws Exception {
		final List failures = new ArrayList();
		Thread[] threads = new Thread[THREADS];
		for (int t = 0; t < THREADS; t++) {
			threads[t] = new Thread("TestBOService-" + t) {
				public void run() {
					try {
						for (int i = 0; i < READS; i++) {
							BO.getBOService().readCollection(ServiceProvider.class, "1=1");
						}
					} catch (Exception e) {
						Log.error(e, "TestBOService read failed");
						synchronized (failures) {
							failures.add(e);
						}
					}
				}
			};
			threads[t].start();
		}
		for (int t = 0; t < THREADS; t++) {
			threads[t].join();
		}
		if (!failures.isEmpty()) {
			throw (Exception) failures.get(0);
		}
	}
}
