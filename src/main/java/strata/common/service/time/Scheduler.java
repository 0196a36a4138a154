package strata.common.service.time;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.bo.ScheduleParameter;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.schedule.SchdEntry;
import strata.common.service.session.ServiceUtil;
import strata.util.ParamSet;

/**
 * The server's scheduler: holds the schedule entries by SID and, while started, triggers each
 * entry not on hold when its next trigger time comes. An entry that asks for auto delete after
 * it ran is removed. Entries are kept in AD_SCHEDULE (SID, name and the entry itself as
 * serialized text in ENTRY_DATA) with their parameters in AD_SCHED_PARM, and read back at start.
 */
public class Scheduler implements RemoteSchedule {

	private static Scheduler schedule = new Scheduler();

	private static RemoteSchedule exportedSchedule;

	/** Milliseconds between two looks at the entries. */
	private static final long TICK_MILLIS = 1000;

	private final Map entries = new LinkedHashMap();

	private Thread thread;

	private volatile boolean running;

	private Scheduler() {
	}

	public static Scheduler getSchedule() {
		return schedule;
	}

	/**
	 * The schedule as a remote service, for clients (TimeService.getSchedule).
	 */
	public static synchronized RemoteSchedule getExportedSchedule() {
		if (exportedSchedule == null) {
			exportedSchedule = (RemoteSchedule) ServiceUtil.getExportedProxy(schedule);
		}
		return exportedSchedule;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		loadEntries();
		thread = new Thread("Scheduler") {
			public void run() {
				while (running) {
					triggerDueEntries();
					try {
						Thread.sleep(TICK_MILLIS);
					} catch (InterruptedException e) {
						// woken by stop
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		Log.info("Scheduler started");
	}

	public synchronized void stop() {
		running = false;
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		Log.info("Scheduler stopped");
	}

	/**
	 * Runs every entry that is due: not on hold, with a trigger time that has come and that
	 * is later than its last run.
	 */
	private void triggerDueEntries() {
		long now = System.currentTimeMillis();
		List list = getSchedulerInfo();
		for (Iterator i = list.iterator(); i.hasNext();) {
			ScheduleEntry entry = (ScheduleEntry) i.next();
			try {
				if (entry.isOnHold()) {
					continue;
				}
				long next = entry.nextTrigger();
				if (next < 0 || next > now || (entry.getLastTs() != null && next <= entry.getLastTs().getTime())) {
					continue;
				}
				Log.debug("Scheduler triggering " + entry.getSID() + " " + entry.getName());
				entry.trigger();
				if (entry.isExecuteNow()) {
					entry.setExecuteNow(false);
				}
				if (entry.isAutoDelete()) {
					removeEntry(entry.getSID(), false);
				} else {
					synchronized (this) {
						if (entries.get(entry.getSID()) == entry) {
							entry.nextTrigger();
							updateEntry(entry);
						}
					}
				}
			} catch (Exception e) {
				Log.error(e, "Error triggering schedule entry " + entry.getSID());
			}
		}
	}

	/**
	 * Snapshot of the entries, in the order they were added.
	 */
	public synchronized List getSchedulerInfo() {
		return new ArrayList(entries.values());
	}

	/**
	 * Add or replace the entry; an entry without a SID gets the next one.
	 */
	public synchronized ScheduleEntry updateEntry(ScheduleEntry entry) throws BOException {
		if (entry == null) {
			throw new BOException("No schedule entry");
		}
		Connection conn = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			if (entry.getSID() == null) {
				entry.getKey().scheduleSID = Integer.valueOf(DBUtil.createSID(conn));
			}
			entry.setIsPersistent(true);
			entry.setIsModified(false);
			delete(conn, entry.getSID());
			execute(conn, "INSERT INTO AD_SCHEDULE (SCHEDULE_ITEM_SID, FRIENDLY_NAME, ENTRY_DATA) VALUES (?, ?, ?)",
					new Object[] { entry.getSID(), entry.getName(), serialize(entry) });
			for (Iterator i = entry.getScheduleParameters(); i.hasNext();) {
				ScheduleParameter parameter = (ScheduleParameter) i.next();
				execute(conn, "INSERT INTO AD_SCHED_PARM (SCHEDULE_ITEM_SID, NAME, VALUE) VALUES (?, ?, ?)",
						new Object[] { entry.getSID(), parameter.name, parameter.value });
			}
		} catch (Exception e) {
			throw new BOException(e, "Error storing schedule entry " + entry.getSID());
		} finally {
			DBUtil.close(conn, null, null);
		}
		entries.put(entry.getSID(), entry);
		return entry;
	}

	/**
	 * Remove the entry with the SID. Returns it, or null when there is none and throwException
	 * is false.
	 */
	public synchronized SchdEntry removeEntry(Integer sid, boolean throwException) throws BOException {
		ScheduleEntry entry = (ScheduleEntry) entries.remove(sid);
		if (entry == null && throwException) {
			throw new BOException("No schedule entry with SID " + sid);
		}
		Connection conn = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			delete(conn, sid);
		} catch (Exception e) {
			throw new BOException(e, "Error deleting schedule entry " + sid);
		} finally {
			DBUtil.close(conn, null, null);
		}
		return entry;
	}

	/**
	 * Read the stored entries (once the scheduler starts).
	 */
	private synchronized void loadEntries() {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT SCHEDULE_ITEM_SID, ENTRY_DATA FROM AD_SCHEDULE");
			rset = stmt.executeQuery();
			while (rset.next()) {
				try {
					ScheduleEntry entry = (ScheduleEntry) new ObjectInputStream(new ByteArrayInputStream(
							Base64.getDecoder().decode(rset.getString(2)))).readObject();
					entries.put(entry.getSID(), entry);
				} catch (Exception e) {
					Log.error(e, "Cannot read schedule entry " + rset.getString(1));
				}
			}
			Log.info("Scheduler read " + entries.size() + " schedule entries");
		} catch (Exception e) {
			Log.error(e, "Error reading the schedule entries");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
	}

	private static void delete(Connection conn, Integer sid) throws Exception {
		execute(conn, "DELETE FROM AD_SCHED_PARM WHERE SCHEDULE_ITEM_SID = ?", new Object[] { sid });
		execute(conn, "DELETE FROM AD_SCHEDULE WHERE SCHEDULE_ITEM_SID = ?", new Object[] { sid });
	}

	private static void execute(Connection conn, String sql, Object[] values) throws Exception {
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; ++i) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} finally {
			stmt.close();
		}
	}

	private static String serialize(ScheduleEntry entry) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(entry);
		out.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	/**
	 * Add a new entry of the parent's class, with the parent's timing and the given
	 * parameters; returns its SID.
	 */
	public Integer addEntry(ScheduleEntry parent, ParamSet parms) throws InstantiationException, IllegalAccessException, BOException {
		ScheduleEntry entry = (ScheduleEntry) parent.getClass().newInstance();
		entry.setName(parent.getName());
		entry.setEntryType(parent.getEntryType());
		entry.setPkUser(parent.getPkUser());
		entry.setUser(parent.getUser());
		entry.setPkCustomer(parent.getPkCustomer());
		entry.setServiceProviderID(parent.getServiceProviderID());
		entry.setDaysOfWeek(parent.getDaysOfWeek().clone());
		entry.setDayOfMonth(parent.getDayOfMonth());
		entry.setSpecificDate(parent.getSpecificDate());
		entry.setInterval(parent.getInterval());
		for (Iterator i = parent.getTimes().iterator(); i.hasNext();) {
			ScheduleTime time = (ScheduleTime) i.next();
			entry.addTime(time.getHour(), time.getMinute());
		}
		entry.setAutoDelete(parent.isAutoDelete());
		if (parms != null) {
			entry.setParamSet(parms);
		}
		entry.nextTrigger();
		return updateEntry(entry).getSID();
	}

	/**
	 * Schedule the action class to run with the parameters at executionTime, then every
	 * intervalMillis when that is above 0 (else once).
	 */
	public Integer addActionEntry(Class actionClass, ParamSet params, Date executionTime, long intervalMillis, String name,
			Integer pkUser) throws BOException {
		ActionEntry entry = new ActionEntry();
		entry.setName(name);
		entry.setPkUser(pkUser);
		if (params != null) {
			entry.setParamSet(params);
		}
		ScheduleParameter action = new ScheduleParameter(ActionEntry.ACTION_CLASS, actionClass.getName());
		action.setHidden(true);
		entry.add(action);
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(executionTime);
		entry.setSpecificDate(executionTime);
		if (intervalMillis > 0) {
			entry.setInterval(Integer.valueOf((int) Math.max(1, intervalMillis / 60000)));
		} else {
			entry.addTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
			entry.setAutoDelete(true);
		}
		entry.nextTrigger();
		return updateEntry(entry).getSID();
	}
}
