package strata.pswitch.a2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.user.UserDO;

import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StatusListener;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.Collector;
import strata.pswitch.CollectorException;
import strata.pswitch.dms100.SwitchSynch;
import strata.util.AbstractJob;

/**
 * Imports A2 users (OE codes of the form user@domain) into the database: each user is read from
 * the AS, turned into a station by A2StationParser and stored through a database-only synch
 * order. The users are imported as tasks of a small thread pool; tasks still queued can be
 * dropped with interruptTasks.
 */
public class A2Collector implements Collector {

	private static final int THREADS = 4;

	private final SwitchSummary a2Summary;
	private final String[] oes;
	private final StatusListener listener;
	private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
	private final List<Future<?>> tasks = new ArrayList<Future<?>>();
	private boolean verify = false;

	public A2Collector(SwitchSummary a2Summary, String[] oes, StatusListener listener) {
		this.a2Summary = a2Summary;
		this.oes = oes;
		this.listener = listener;
	}

	/**
	 * With verify, the synch orders compare the stations instead of synchronising them.
	 */
	void setVerify(boolean verify) {
		this.verify = verify;
	}

	public void collect() throws CollectorException {
		collect(null);
	}

	/**
	 * Imports every user and waits for all of them. The first failure is reported after the others
	 * have run.
	 */
	public void collect(AbstractJob job) throws CollectorException {
		for (final String oe : oes) {
			synchronized (tasks) {
				tasks.add(executor.submit(new Runnable() {
					public void run() {
						try {
							importUser(oe);
						} catch (Exception e) {
							throw new RuntimeException(e.getMessage(), e);
						}
					}
				}));
			}
		}
		executor.shutdown();
		CollectorException failure = null;
		for (int i = 0; i < tasks.size(); i++) {
			try {
				tasks.get(i).get();
			} catch (InterruptedException e) {
				interruptTasks();
				throw new CollectorException("A2 user import interrupted");
			} catch (java.util.concurrent.CancellationException e) {
				// dropped by interruptTasks
			} catch (ExecutionException e) {
				Log.error(e.getCause(), "A2 user import of " + oes[i] + " failed");
				if (failure == null) {
					Throwable cause = e.getCause().getCause();
					failure = new CollectorException("User " + oes[i] + ": " + e.getCause().getMessage(), cause instanceof Exception ? (Exception) cause : null);
				}
			}
			if (listener != null) {
				try {
					listener.sendPercentComplete(100 * (i + 1) / oes.length);
				} catch (java.rmi.RemoteException e) {
					Log.error(e);
				}
			}
		}
		if (failure != null) {
			throw failure;
		}
	}

	private void importUser(String oe) throws Exception {
		UserDO user = OPIServiceManager.getUserAdminService(a2Summary).getUser(new UserNaturalKeyDO(oe));
		if (user == null) {
			throw new CollectorException("User " + oe + " is not on the AS");
		}
		A2StationParser parser = new A2StationParser(a2Summary);
		parser.reset();
		Station station = (Station) parser.parse(user);
		// The user's OE is the one the database holds under this code; the synch order takes it as
		// stored (an A2 OE has no line card, so the synch would not store a new one).
		OE stored = (OE) BO.read(OE.class, "code = " + DBUtil.q(oe) + " AND pk_switch = " + a2Summary.getPkSwitch());
		station.getOE().setIsPersistent(true);
		station.getOE().getKey().oeSID = stored.getSID();
		Customer customer = AdminManager.getAdminManager().getCustomer(station.getPkCustomer());
		// the job's listener hears each order's progress, not its end; each order is made once the one
		// before it is done, so users of one group each take the group version the one before left
		SimpleChainedWaitListener done = new SimpleChainedWaitListener(listener, false);
		SwitchSynch synch = new SwitchSynch(customer, done);
		synchronized (this) {
			synch.addOEStation(station.getOE(), oe);
			synch.commit(verify);
			done.waitForCompletion();
		}
		Log.info("Imported A2 user " + oe + " from switch " + a2Summary.getSwitchId());
	}

	/**
	 * Drops the import tasks that have not started; running ones finish.
	 */
	public void interruptTasks() {
		synchronized (tasks) {
			for (Future<?> task : tasks) {
				task.cancel(false);
			}
		}
	}

	public void interrupt() {
		interruptTasks();
	}

	public ExecutorService getExecutor() {
		return executor;
	}
}
