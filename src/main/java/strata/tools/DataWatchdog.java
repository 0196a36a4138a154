/*
 * Runs an endless monitoring loop that, every ten minutes, opens each order created in the last
 * hour and each station found on a fixed set of switches, and runs the business objects' state
 * checks on them. Whenever a check throws, or an order holds no station actions, it prints and
 * logs a banner with the object's structure dump. main connects the client and hands control to
 * watchData, which only ever ends by throwing; main then logs the error and exits the process. The
 * instance part of the class separately tracks objects through weak references and reports those
 * still reachable after forced garbage collection, each with the stack trace recorded when it was
 * registered.
 */
package strata.tools;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.BO;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderFindCriteria;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.StationUtil;
import strata.util.NumberUtil;
import strata.util.PropertyType;

public class DataWatchdog
{
	/**
	 * Pause between passes: 10*60*1000 = 600,000 ms, which the end-of-pass message divides by
	 * 60,000 to print 10.
	 */
	private static final int SLEEP_MILLIS = 10*60*1000; //ten minutes
	/**
	 * Width of the order window in minutes; subtracted from the current time to set the search's
	 * from-date.
	 */
	private static final int ORDER_MINS = 60; //look for orders created in the last 60 minutes
	private static final String errorPrefix = "**************************************************************\n" +
                                                "**************************************************************\n" +
             		                        "***************DATA WATCHDOG ERROR BEING REPORTED*************\n" +
                                                "**************************************************************";
	/**
	 * Each pass checks recent orders first, then resolves the requested switch IDs to their keys
	 * and checks each station on them. A failure on one order or station is reported and the pass
	 * carries on, but an exception outside the per-item try blocks propagates out and ends the
	 * loop.
	 */
	private static void watchData(List switchIDs) throws Exception
	{
		System.out.println("\n\n************Starting Data Watch loop*****");
		StationAdminService saService = null;
		saService = (StationAdminService)StrataClient.getService("StationAdmin");
		// Looked up once before the loop and reused on every pass.
		PropertyType pType = PropertyTypeManager.getType(1, "SWITCH");

		// There is no break or return, so the loop ends only when an exception escapes, which
		// hands control back to main.
		while(true)
		{
			System.out.println("\n\n************Starting Data Watch*****");
			//look at orders created in the last N minutes
			System.out.println("Openning orders created in the last "+ORDER_MINS+ " minutes");
      			OrderFindCriteria ofc = new OrderFindCriteria();
      			ofc.setAllOrders(true);
      			// From-date is now minus ORDER_MINS, so each pass asks for orders created within
      			// the past 60 minutes, overlapping the previous ten-minute pass.
      			GregorianCalendar gregCal = new GregorianCalendar();
      			gregCal.add(Calendar.MINUTE, -ORDER_MINS);
      			ofc.setFromDate(gregCal.getTime());

			RowDataStore rds = saService.getMatchingOrders(ofc);
			int numOfOrders = rds.countRows();
			System.out.println("Number of orders found = "+numOfOrders);
			// Rows are read with indices 1 through countRows, so an empty result skips the loop
			// entirely.
			for(int i=1; i<=numOfOrders; i++)
			{
				Object[] objArr = (Object[])rds.getRow(i);
				// Column 0 holds the order SID; a value that does not parse throws outside the try
				// and ends the watch loop.
				int orderSid = Integer.parseInt(objArr[0].toString());
				Order order = null;
				try
				{
					order = StationAdminManager.instance().openOrder(orderSid);
					// Any exception from opening or checking lands in the catch below, so one bad
					// order does not stop the others.
					order.checkState();
					order.checkGraphState();
					int orderSize = order.getStationActionCount();
					if (orderSize == 0) //order size zero is flagged
					{
						reportError("Empty Order Alert !", order);
					}
				} catch(Exception e) {
					// order is still null when openOrder itself threw; reportError then prints the
					// message without a structure dump.
					reportError("Problem with openning order: " + orderSid, order);
				}
			}

			// Built only for the not-found message, with " :" and a newline before each requested
			// ID.
			StringBuffer switchList = new StringBuffer();
			for(int i=0; i<switchIDs.size(); i++)
			{
				switchList.append(" :\n"+switchIDs.get(i));
			}
			// Each value is a Vector whose element 1 is a switch ID and element 0 a numeric
			// string. Only switches named in switchIDs are kept, keyed by that parsed number.
			Map swMapProp = pType.getValues("DMS100");
			Iterator swIterProp = swMapProp.values().iterator();
			HashMap swMapInves = new HashMap();
			while (swIterProp.hasNext())
			{
				Vector swVec = (Vector) swIterProp.next();
				String switchID = (String)swVec.get(1);
				if(switchIDs.contains(switchID))
				{
					swMapInves.put(new Integer((String)swVec.get(0)), switchID);
				}
			}
			// None of the requested IDs matched, so the whole requested list is logged and the
			// station checks are skipped for this pass.
			if (swMapInves.size() == 0)
			{
				String msg = "\nCould not find switches ";
				msg += switchList.toString();
				System.out.println(msg);
                                Log.error(msg);
			} else {
				Iterator pkSwIter = swMapInves.keySet().iterator();
				while (pkSwIter.hasNext())
				{
					Integer pkSwitch = (Integer)pkSwIter.next();
					String switchID = (String)swMapInves.get(pkSwitch);

					System.out.println("Investigating switch = "+switchID);
					StationFindCriteria sfc = new StationFindCriteria();
					sfc.setPkSwitch(pkSwitch);
					// Stations on this switch as of the current time.
					RowDataStore stnRds = saService.queryStations(sfc, new Date());
					int numOfStns = stnRds.countRows();
					System.out.println("Number of stations found = "+numOfStns);
					for(int i=1; i<=numOfStns; i++)
					{
						Object[] objArr = (Object[])stnRds.getRow(i);
						// Column 1 is a combined string from which StationUtil derives both SID
						// and version; column 0 holds the status code.
						String sidVer = (String)objArr[1];
						int stationSID = StationUtil.getStationSID(sidVer);
						int stationVersion = StationUtil.getStationVersion(sidVer);
						System.out.println("Openning station sid = "+stationSID+", version = "+stationVersion);
						String statusCode = (String)objArr[0];
						// Planned stations are loaded through the order SID in column 9; every
						// other status code is checked by building a fresh order around the
						// station.
						if(statusCode.equals("P")) //planned station
						{
							StationAction stAction = null;
							try
							{
								int orderSID = NumberUtil.getInt((String)objArr[9]);
								stAction = StationAdminManager.instance().getCurrentStationAction(stationSID, stationVersion, orderSID);
								stAction.checkGraphState();
							} catch (Exception e) {
								// stAction stays null if the lookup threw, which gives a message
								// with no dump.
								reportError("Error Openning planned station", stAction);
							}
						} else { //active or pending
							Order order = null;
							try
							{
								// The request is stamped with server time and holds one
								// StationActionRequest for this SID and version; the graph of the
								// order created from it is then checked.
								OrderComponentRequest stnRequest = new OrderComponentRequest(TimeManager.getServerTime());
								stnRequest.add(new StationActionRequest(1,
			                       					new StationBOKey(stationSID, stationVersion)));
                                				order = StationAdminManager.instance().createOrder(stnRequest);
								order.checkGraphState();
							} catch (Exception e) {
								reportError("Error Openning Active Station", order);
							}
						}
					}//for(stations)
				} //while(switch)
			} //if(number of switches found > 0)
			System.out.println("\n\nCompleted task going off to sleep for: "+(SLEEP_MILLIS/(1000*60))+" minutes");
			// An InterruptedException here is declared by watchData and caught in main, ending the
			// program.
			Thread.sleep(SLEEP_MILLIS);
		} //while(true)
	}

	/**
	 * Prints and logs one report: the banner, a newline and the message, then the object's
	 * structure dump when an object is given.
	 */
	private static void reportError(String suffix, BO bo)
	{
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(errorPrefix);
		strBuff.append("\n"+suffix);
		if(bo != null)
			strBuff.append(bo.dumpStructure());

		System.out.println(strBuff);
		Log.error(strBuff);
	}

	public static void main(String[] args)
	{
		ArrayList switchIDs = new ArrayList();
		switchIDs.add("ATGDMS");
		switchIDs.add("CS2000");
		switchIDs.add("QADMS");
		try {
			// Connection and initialisation come before watchData fetches its service; a failure
			// here skips straight to the catch.
			StrataClient.connect("c3","strata");
			StrataClient.initialize();
			watchData(switchIDs);
		} catch (Exception e) {
			Log.error(e, "Exception occured while watching SA data");
			e.printStackTrace();
		}
                System.out.println("\n\n************Data Wacther terminating ...**");
		// Reached after any exit from watchData, which only leaves by exception, so the process
		// always ends with status 1.
		System.exit(1);
	}

	// tracking of objects that are still reachable after garbage collection
	private PrintStream outputStream = System.out;
	/**
	 * Weakly referenced objects that have been collected are enqueued here for clearFreed to
	 * drain.
	 */
	private ReferenceQueue referenceQueue = new ReferenceQueue();

	/**
	 * Per-object record holding the class name and the stack trace captured at registration.
	 */
	private static class Stats
	{
		String className;
		String stackTrace;

		public String toString()
		{
			return "*********** Class " + className + "\n" +
				stackTrace;
		}
	}

	/**
	 * Maps each WeakReference to its Stats. Reference keeps identity equality, so a polled
	 * reference removes exactly its own entry.
	 */
	private Hashtable statsTable = new Hashtable();
	/**
	 * Shared instance returned by getDefault; separately created instances keep their own queue
	 * and table.
	 */
	private static DataWatchdog defaultWatcher = new DataWatchdog();
	public static DataWatchdog getDefault()
	{
		return defaultWatcher;
	}

	public void setOutputStream(PrintStream outputStream)
	{
		this.outputStream = outputStream;
	}

	/**
	 * Drops all tracked entries by replacing both the queue and the table; references created
	 * earlier stay tied to the old queue, which is no longer polled.
	 */
	public synchronized void reset()
	{
		referenceQueue = new ReferenceQueue();
		statsTable = new Hashtable();
	}

	/**
	 * Records o without keeping it alive, and the printed trace of a new Throwable shows the
	 * caller that registered it. A null o throws NullPointerException at getClass before anything
	 * is stored.
	 */
	public synchronized void watch(Object o)
	{
		Stats stats = new Stats();
		StringWriter sw = new StringWriter(1000);
		PrintWriter pw = new PrintWriter(sw);
		new Throwable().printStackTrace(pw);
		WeakReference weakReference = new WeakReference(o, referenceQueue);
		stats.className = o.getClass().getName();
		stats.stackTrace = sw.toString();
		statsTable.put(weakReference, stats);
	}

	/**
	 * Requests collection twice with a 3-second pause after each, about 6 seconds per call, giving
	 * the collector time to clear and enqueue references; System.gc is only a request, so results
	 * can vary.
	 */
	private void gc()
	{
		System.gc();
		try
		{
			Thread.sleep(3000);
		}
		catch(Exception e)
		{
		}

		System.gc();
		try
		{
			Thread.sleep(3000);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * After gc, every reference the collector has enqueued is removed from the table, leaving only
	 * objects still reachable.
	 */
	private void clearFreed()
	{
		gc();
		Reference ref = null;
		while ((ref = referenceQueue.poll()) != null)
		{
			statsTable.remove(ref);
		}
	}

	/**
	 * Blocks for the gc pauses, then returns how many watched objects have not yet been collected.
	 */
	public synchronized int getCountStillInMemory()
	{
		clearFreed();
		return statsTable.size();
	}

	/**
	 * Orders records by class name; because the sort is stable, entries with equal names keep the
	 * table's iteration order.
	 */
	private static class StatsComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			Stats stats1 = (Stats)o1;
			Stats stats2 = (Stats)o2;
			return stats1.className.compareTo(stats2.className);
		}
	}
	private static StatsComparator statsComparator = new StatsComparator();

	/**
	 * Prints to the chosen stream a header with the count or "None Found", then each record's
	 * class and stack trace sorted by class name, then a closing line.
	 */
	public synchronized void report()
	{
		clearFreed();
		List items = new ArrayList(statsTable.values());
		Collections.sort(items, statsComparator);
		outputStream.println("*** Begin checking for loitering objects. ***");
		if(items.size() > 0)
		{
			outputStream.println("*************** Loitering objects [" + items.size() + "]  ************");
		}
		else
		{
			outputStream.println("*** None Found ***");
		}
		Iterator i = items.iterator();
		while(i.hasNext())
		{
			Stats stats = (Stats)i.next();
			outputStream.println(stats);
		}
		outputStream.println("*** End checking for loitering objects. ***");
	}
}
