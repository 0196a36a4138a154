/*
 * Routes log messages to registered listeners and serves log history and reports. Listeners are
 * kept in static maps shared by every instance: an ID maps to the listener and to its compiled
 * NameValueFilter, and the listener object maps to the same filter, which send looks up for each
 * message. The first constructed instance registers a default file listener with the match-all
 * rule. executeReader replays the configured log file through a ReadLogListener's filter to its
 * viewer, parsing lines with isValidFormat and getDate. getErrlogData runs an external report
 * command, saves its output, schedules the file's deletion and returns a URL to it.
 */
package strata.common.service.log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.Config;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.session.Session;
import strata.common.service.time.Scheduler;
import strata.util.NameValueFilter;
import strata.util.NameValueFilterCompileException;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class LoggerServiceImpl extends StrataSessionBean implements Logger {

	/**
	 * Listener ID (Integer) to LogListener, shared by all instances; the methods here synchronize
	 * on the map itself when they read or write it, except getListenerList.
	 */
	static HashMap logListeners = new HashMap();

	/**
	 * Cleared by the first constructor run, so the default listener is registered once per class
	 * load.
	 */
	static boolean addDefaultListener = true;

	static ServerSocket ss;

	public LoggerServiceImpl() throws RemoteException {
		if (!addDefaultListener) {
			return;
		}
		// from this point , we are sure this is the first create
		addDefaultListener = false;
		LogListener dll = null;
		dll = strata.common.service.log.DefaultLogListener
				.createExported(Log.logFilePath);
		// register the default listener so it receives every message
		try {
			this.addLogListener(dll, "*");
		} catch (NameValueFilterCompileException e1) {
			// A rule that fails to compile is only printed; construction still succeeds, without
			// the default listener.
			e1.printStackTrace();
		}
	}

	/**
	 * Next ID to hand out; starts at 1 and only grows, so a removed ID is never handed out again.
	 */
	private static int listenerIDs = 1;

	private static Hashtable listenerIDToNVF = new Hashtable();

	/**
	 * Listener object to its filter; send finds filters here rather than by ID, and the weak keys
	 * let an entry go once its listener is no longer referenced elsewhere.
	 */
	private static Map listenerToNVF = Collections
			.synchronizedMap(new WeakHashMap());

	public synchronized int addLogListener(LogListener listener,
			String filterRule) throws NameValueFilterCompileException {
		// The ID is taken before the rule is compiled, so a rule that fails to compile still uses
		// up an ID while nothing is stored.
		Integer myID = new Integer(listenerIDs++);
		NameValueFilter nvf = new NameValueFilter(filterRule);
		synchronized (logListeners) {
			logListeners.put(myID, listener);
		}
		listenerIDToNVF.put(myID, nvf);
		listenerToNVF.put(listener, nvf);
		return myID.intValue();
	}

	public synchronized void removeLogListener(int listenerID) {
		Integer id = new Integer(listenerID);
		synchronized (logListeners) {
			// Only the ID-keyed maps are changed; an unknown ID leaves them unchanged.
			logListeners.remove(id);
		}
		listenerIDToNVF.remove(id);
	}

    public void send(HashMap hash) {;
                // This section transforms all severities to strings
                String severity = (String) hash.get("severity");

                if (severity != null) {
                    // Severity arrives as a decimal string, and parseInt throws
                    // NumberFormatException for anything else; for example "2" becomes the error
                    // type's name and "7" falls to the default and becomes the info name, while a
                    // missing severity is left absent and the message is still delivered.
                    switch (Integer.parseInt(severity)) {
                        // If its a Critical
                        case 1 :
                            severity = LogType.CRITICAL_TYPE.getName();
                            break;
                        // if its a error
                        case 2 :
                            severity = LogType.ERROR_TYPE.getName();
                            break;
                        // If its a Warning
                        case 3 :
                            severity = LogType.WARNING_TYPE.getName();
                            break;
                            // If its a Info
                        case 4 :
                            severity = LogType.INFO_TYPE.getName();
                            break;
                            // else put it in as Info.
                        default :
                            severity = LogType.INFO_TYPE.getName();
                            break;
                    }
                    // The rewrite is made in the caller's own map, which is also the map every
                    // listener receives.
                    hash.put("severity", severity);
                }
                // Iterate through each registered listener
                Iterator item;
                synchronized (logListeners) {
                    // Copying the listeners under the lock lets remote delivery run outside it,
                    // and a concurrent add or remove cannot disturb the iteration.
                    item = new ArrayList(logListeners.values()).iterator();
                }
                while (item.hasNext()) {
                    LogListener logl = (LogListener) item.next();

                    // find correct NVF
                    NameValueFilter nvf = (NameValueFilter) listenerToNVF.get(logl);

                    // Only listeners whose filter accepts the message receive it; a
                    // RemoteException from one listener is printed and delivery continues with the
                    // next.
                    if (nvf.obeysRule(hash))
                        try {
                          HashMap fhash = hash;
                        logl.deliverMessage(fhash);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
    }

    public HashMap getListenerList() {
		// Returns the shared static map itself, not a copy, so callers see later registrations and
		// removals.
		return logListeners;
	}




        /**
         * Sets rll's filter to filterRule, copies the LOG_FILE_PATH file to a temporary file, then
         * reads the copy line by line, rebuilding tab-separated key=value messages and sending
         * each one that passes the filter to rll's viewer. A console log path, an invalid rule or
         * an I/O error while copying ends the call after logging.
         */
        public void executeReader (ReadLogListener rll, String filterRule) {
        String logFileName = null;
        String tmpDir = null;
        String tmpFileName = null;
        File logFile = null;
        File tmpFile = null;
        BufferedReader logReader = null;
        BufferedWriter tmpWriter = null;
        BufferedReader tmpReader = null;
        String line = null;
        boolean endOfFile = false;
        StringTokenizer pairList = null;
        String pair = null;
        int delimPos = 0;
        String key = null;
        String value = null;
        String lastKey = null;
        String lastValue = null;
        HashMap message = null;
        long timeStarted = 0;

        try {
            rll.getNVF().setRule(filterRule);
        } catch (NameValueFilterCompileException e) {
            Log.error(e, "Invalid log filter " + filterRule);
            return;
        }

        try {

            logFileName = Config.getProperty("LOG_FILE_PATH", "console");
            if (logFileName.equals("console")) {
                Log.info("C3CI00164-Logging to console.  No log file to read");

                return;
            } else {
                // copy the log file into a temporary file and read from that
                tmpDir = Config.getProperty("TMPDIR", ".");
                // The temporary name is TMPDIR (default the current directory) plus c3c_tmp_ and a
                // random number; its parent directories are created first.
                tmpFileName =
                    tmpDir + File.separator + "c3c_tmp_" + Math.abs(new Random().nextInt());
                tmpFile = new File(tmpFileName);
                tmpFile.getParentFile().mkdirs();

                logFile = new File(logFileName);
                logReader = new BufferedReader(new FileReader(logFile));
                tmpWriter = new BufferedWriter(new FileWriter(tmpFile));

                int c;
                // Character-by-character copy; the loop below reads this snapshot, so lines
                // appended to the log afterwards are not seen.
                while ((c = logReader.read()) != -1) {
                    tmpWriter.write(c);
                }
                tmpWriter.flush();
                // The reader is opened only after the flush, so it sees the whole copy.
                tmpReader = new BufferedReader(new FileReader(tmpFile));

            }
        } catch (IOException ioe) {
            Log.error(ioe, "C3CE00759-Error getting input file\n" + ioe.getMessage());

            return;
        } finally {
            // This finally runs on every exit, including the early returns; closing a stream that
            // was never opened throws a NullPointerException, which is swallowed.
            try {
                logReader.close();
            } catch (Exception skip) {
            } finally {
                logReader = null;
            }
            try {
                tmpWriter.close();
            } catch (Exception skip) {
            } finally {
                tmpWriter = null;
            }

        }

        // tmpReader is non-null only when the copy succeeded.
        if (tmpReader != null) {

            try {
                message = new HashMap();

                timeStarted = System.currentTimeMillis();
                while (!endOfFile) {
                    // timeStarted is never reset, so once five seconds have passed every further
                    // line sends another status message.
                    if (System.currentTimeMillis() - timeStarted > 5000) {
                        rll.getStatusListener().sendStatusMessage("Reading log file");
                    }
                    try {
                        line = tmpReader.readLine();
                    } catch (IOException ioe) {
                        // A read error is logged and then treated as end of file.
                        line = null;
                        Log.error(ioe, "C3CE00760-Error reading from the tmpFile\n" + ioe.getMessage());
                    }

                    if (line == null) {
                        endOfFile = true;
                    } else if (line.equals("<P>")) {
                        // do nothing
                    } else {
                        // Lines that do not start with a date and time are not parsed; message
                        // stays empty and nothing is sent for them.
                        if (this.isValidFormat(line)) {
                               message.put("date", this.getDate(line));
                                 // Example: the tokens a=1 and b=2 after the date become entries a
                                 // to 1 and b to 2; the date token holds no '=' and, with lastKey
                                 // null, adds nothing.
                                 pairList = new StringTokenizer(line, "\t");
                                 lastKey = null; // the date token starts no value of the line before


                                 while (pairList.hasMoreTokens()) {
                                     pair = pairList.nextToken();
                                     delimPos = pair.indexOf("=");
                                     key = null;
                                     value = null;
                                     // delimPos > 0 requires a non-empty key; a token with no '='
                                     // or starting with '=' is treated as the continuation of the
                                     // previous pair.
                                     if (delimPos > 0) {
                                         key = pair.substring(0, delimPos);
                                         if (delimPos < pair.length()) {
                                             value = pair.substring(delimPos + 1);
                                         }
                                     } else { // if ValuePair has been seperated over two lines, earmark it
                                         key = lastKey;
                                         // Example: after msg=first, a following token second
                                         // makes msg the text first, a newline, a tab and second.
                                         value = lastValue + "\n\t" + pair;

                                     }

                                     // A continuation before any pair on the same line has a null
                                     // key and is dropped.
                                     if (key != null && value != null) {
                                         message.put(key, value);
                                         lastKey = key;
                                         lastValue = value;
                                     }
                                 }

                        }

                        // The filter sees the parsed values as strings, before the type name is
                        // replaced by its LogType; a type name that matches no LogType stays a
                        // string.
                        if (message.size() > 0 && rll.getNVF().obeysRule(message)) {
                            // the file holds the type's name, the viewer's LogMessage takes the LogType
                            for (LogType t : LogType.values()) {
                                if (t.getName().equals(message.get(Log.TYPE_KEY))) {
                                    message.put(Log.TYPE_KEY, t);
                                }
                            }
                            rll.getLogViewer().sendToClient(message);

                        }
                        // clear the message for the next pass
                         message = new HashMap();
                    }
                }
            } catch (RemoteException re) {
                // A failed remote send stops the whole read; the finally still closes and deletes
                // the temporary copy.
                Log.error(re, "C3CE00761-Error sending message back to the viewer.\n" + re.getMessage());

            } finally {
                line = null;
                message = null;
                pairList = null;
                pair = null;
                key = null;
                lastKey = null;
                value = null;
                lastValue = null;
                try {
                    tmpReader.close();
                } catch (Exception skip) {
                } finally {
                    tmpReader = null;
                }
                try {
                    tmpFile.delete();
                } catch (Exception skip) {
                } finally {
                    tmpFile = null;
                }

            }
        }
    }

    /**
     * Takes the text before the first 'A', 'P' or ',' and requires all of it to be a numeric date,
     * whitespace, a numeric time and trailing whitespace; for example 1/2/3 4:05:06 AM leaves
     * 1/2/3 4:05:06 plus a space, which matches.
     */
    private boolean isValidFormat(String msg) {
          String [] parts = msg.split("[A,P]"); //Split before the AM/PM marker
          //Check message for correct format
          Pattern p = Pattern.compile("\\d+/\\d+/\\d+\\s+\\d+:\\d+:\\d+\\s+");
          Matcher m = p.matcher(parts[0]);
          return m.matches ();
      }

    /**
     * Splits on single spaces into date, time and meridian, then builds a local-time Date; an hour
     * of 12 is first folded to 0 and PM adds 12, so 12:30 AM gives hour 0, 12:30 PM gives 12 and
     * 1:30 PM gives 13, and the month is lowered by one because GregorianCalendar counts months
     * from 0.
     */
    private Date getDate(String msg) {
        String [] parts = msg.split(" "); //Split at date/time
        String date = parts[0];
        String time = parts[1];
        String meridian = parts[2];
        //Get date
        parts = date.split("/");
        int month = NumberUtil.getInt(parts[0]);
        int day = NumberUtil.getInt(parts[1]);
        int year = NumberUtil.getInt(parts[2]);
        //Get time and AM/PM
        parts = time.split(":");
        int hour = NumberUtil.getInt(parts[0]);

        if (hour == 12)
          hour = 0;

        if (meridian.equals("PM"))
          hour += 12;

        int minute = NumberUtil.getInt(parts[1]);
        int second = NumberUtil.getInt(parts[2]);
        GregorianCalendar gc = new GregorianCalendar(year, month-1, day, hour, minute, second);
        return gc.getTime();
    }

	/**
	 * Runs the external glrq command with a fixed report definition and a filter built from props,
	 * copies its standard output into a text file under TMPDIR/report, schedules that file's purge
	 * and returns a URL for it; any exception is logged and null is returned.
	 */
	public String getErrlogData(HashMap props)
			throws RemoteException {

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm");
		try {
			Vector v = new Vector();

			StringBuffer sb = new StringBuffer();
			// sb only builds the text for the log line, while v holds what is executed, one
			// element per argument, so values with spaces such as the -r one stay whole.
			sb.append(" glrq ");
			v.add("glrq");
			sb.append(" -p ");
			v.add("-p");
			sb.append(" -fadplog01.def ");
			v.add("-fadplog01.def");
			sb.append(" -rPerl Report-Writer ");
			v.add("-rPerl Report-Writer");
			v.add("-tError / Operations Log Report");
			sb.append(" -sflat_file.flat_file_date_time ");
			v.add("-sflat_file.flat_file_date_time");
			sb.append(" -ddateTime|dateTime|string|string|string ");
			v.add("-ddateTime|dateTime|string|string|string");
			sb
					.append(" -cflat_file.flat_file_date_time|flat_file.flat_file_date_time|flat_file.flat_file_user_id|flat_file.flat_file_process|flat_file.flat_file_switch_id ");
			v
					.add("-cflat_file.flat_file_date_time|flat_file.flat_file_date_time|flat_file.flat_file_user_id|flat_file.flat_file_process|flat_file.flat_file_switch_id");
			// The five -c columns, -d types and -n operators line up with the five pipe-separated
			// values of -v below.
			sb.append(" -n>=|<=|LIKE|LIKE|LIKE ");
			v.add("-n>=|<=|LIKE|LIKE|LIKE");

			Date startDate = (Date) props.get("STARTDATE");
			if (startDate == null) {
				// Missing bounds default to the epoch and to the current time, so the default
				// range covers everything up to the call.
				startDate = new Date(0);
			}
			Date endDate = (Date) props.get("ENDDATE");
			if (endDate == null) {
				endDate = new Date();
			}
			String userID = (String) props.get("USERID");
			// An absent value becomes the pattern %%, which LIKE matches against any non-null
			// value.
			if (userID == null) {
				userID = "";
			}
			String processName = (String) props.get("PROCESS");
			if (processName == null) {
				processName = "";
			}

			String switchID = (String) props.get("SWITCHID");
			if (switchID == null) {
				switchID = "";
			}

			// Create the final argument.
			StringBuffer sb1 = new StringBuffer();
			sb1.append("-v");//0
			// Each bound is formatted with MM/dd/yy HH:mm and wrapped in TO_DATE; the text filters
			// are wrapped in %, so a USERID of abc becomes %abc%.
			sb1.append("TO_DATE('" + sdf.format(startDate)+ "','MM/DD/RR HH:MI')");//1
			sb1.append("|");//2
			sb1.append("TO_DATE('" + sdf.format(endDate)+ "','MM/DD/RR HH:MI')");//3
			sb1.append("|");//4
			sb1.append("%" + userID + "%");//5
			sb1.append("|");//6
			sb1.append("%" + processName + "%");//7
			sb1.append("|");//8
			sb1.append("%" + switchID + "%");//9
			v.add(sb1.toString());

			sb.append(sb1.toString());

			Log.info("C3CI00165-LogService.  Running command: " + sb.toString());

			// Copy the collected arguments into an array for exec
			String[] cmds = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
				cmds[i] = (String) v.elementAt(i);
			}

			// The arguments are passed as an array, so no shell splits or interprets them.
			Process child = Runtime.getRuntime().exec(cmds);

//			Write Output to Buffered Reader

			InputStream in = child.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String absoluteFileName = null;
			// TMPDIR has no default here, and FileWriter below needs the report directory to exist
			// already.
			String outputDirectory = Config.getProperty("TMPDIR")+File.separator+"report";

//			Place output in text file.
            String fileName = props.get("STARTDATE") + "_" + props.get("ENDDATE") + "_" +System.currentTimeMillis()+".txt";
            // The name uses the raw STARTDATE and ENDDATE props (their toString, or null when
            // absent) plus the current millis, with spaces turned into underscores because the
            // name goes into the URL as is.
            fileName = fileName.replace(' ', '_');
            absoluteFileName = outputDirectory + File.separator + fileName;
			String filename = Config.getProperty("TMPDIR")+File.separator+"report"+ File.separator + props.get("STARTDATE") + "_" + props.get("ENDDATE") + "_" +System.currentTimeMillis()+".txt";
            filename = filename.replace(' ', '_');

			File tmpFile = new File(absoluteFileName);
			BufferedWriter out = new BufferedWriter(new FileWriter(tmpFile));
			String str = "";
			// Reads the child's output to end of stream, writing each line back with a \n ending.
			while (str != null) {
				str = br.readLine();
				if (str != null) {
					out.write(str + "\n");
				}
			}
			// Close the input stream
			in.close();
//			Close the output stream
			out.close();
//			Make the URL Path
			String webCodebase = (String) props.get("WEB_CODEBASE");
			if (webCodebase == null || webCodebase.equals("")) {
				webCodebase = StrataClient.getWebCodeBase();
			}

//			The report directory sits between the web codebase and the file name.
			String urlStr = webCodebase + "/report/?fileName=" + fileName + "&rptType=log&C3CSESSIONID="+Session.getCurrentSession().getSessionID();

			// Schedule report for removal after specified period
			scheduleReportPurge(absoluteFileName);

			// The URL carries the bare file name, the log report type and the current session's
			// ID.
			return urlStr;
		} catch (Exception e) {
			Log.error(e, "C3CE00763-Exception while reading command output");
			return null;
		}
	}

	/**
	 * Queue a PurgeLoggerAction to delete a generated report after a specified
	 * number of hours
	 *
	 * @param fileName
	 *            fully qualified name of a file , i.e. /tmp/file1.txt, to be
	 *            deleted (passed to the action under
	 *            PurgeLoggerAction.REPORT_FILE)
	 */
	public void scheduleReportPurge(String fileName) {
		try {
			ParamSet paramSet = new ParamSet();
			paramSet.setParam(PurgeLoggerAction.REPORT_FILE, fileName);
			// Hours may be fractional and default to 1; for example 1.5 adds 1.5 × 3,600,000 =
			// 5,400,000 ms to the current time.
			float purgeOffset = Float.parseFloat(Config.getProperty(
					"report.purgeAfterHours", "1"));
			Date executionTime = new Date((long) (System.currentTimeMillis() + (purgeOffset * 3600000)));

			Log.debug("Scheduling report purge for: " + executionTime);

			Scheduler schedule = Scheduler.getSchedule();

			// The entry is recorded under the current session user's primary key; any failure
			// here, including an hour count that does not parse, is only logged.
			schedule.addActionEntry(PurgeLoggerAction.class, paramSet, executionTime, 0L,
					"Report Purge for " + fileName, ((User) getSessionContext().getIdentity()).getPkUser());

		} catch (Exception e) {
			Log.error(e, "Failed to schedule purge of report instance");
		}

	}

	/**
	 * Compiles the new rule before changing anything, so a bad rule throws and the old filter
	 * stays; otherwise the listener is found by ID and its filter is replaced in both maps, and
	 * send uses the new one from its next message.
	 */
	public void setListenerFilterRule(int listenerID, String filterRule)
			throws RemoteException, NameValueFilterCompileException {

			Integer id = new Integer(listenerID);
			NameValueFilter nvf = new NameValueFilter(filterRule);

            LogListener listener;
            synchronized (logListeners) {
                listener = (LogListener) logListeners.get(id);
            }

            // update filter used when sending to the listener
            listenerToNVF.put(listener, nvf);

            // update filter stored by listener ID
            listenerIDToNVF.put(id, nvf);

	}
}
