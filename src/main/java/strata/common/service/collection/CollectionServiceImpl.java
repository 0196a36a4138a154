/*
 * Handles collection sessions for telephone switches on the application server. It reads session
 * and recovery rows through SQL data sources and drives the console client ncnaclnt and the
 * external collector programs to list, recover, demand, start, stop and log off collection. SDM
 * SMDR, AMA and SAFARI sessions run as Scheduler jobs rather than external programs, and their
 * process id and status are kept in CollectionParameters. Long operations report progress to a
 * StatusListener as a message with a percentage, then call setComplete. Most paths then fire
 * "collection.status.update" so listening clients refresh. The Verify* helpers pause, then judge
 * the outcome from the first output line of the process they are handed.
 */
package strata.common.service.collection;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import strata.c3c.server.Admin;
import strata.common.bo.CollectionParameters;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.PrivilegeException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.radius.RadiusService;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.time.ScheduleEntry;
import strata.common.service.time.Scheduler;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.dms100.rtb.ama.AMAScheduleEntry;
import strata.pswitch.dms100.rtb.sdm.SDMSMDRScheduleEntry;
import strata.pswitch.safari.rtb.ama.SafariAMAScheduleEntry;
import strata.util.DateTimeUtil;
import strata.util.Executor;
import strata.util.ExtProcess;
import strata.util.ParamSet;
import strata.util.SendExpect;
import strata.util.Timeout;

/*
 * Class for communication between the client and the application server for collection info
 * 
 */

public class CollectionServiceImpl extends StrataSessionBean implements CollectionService {
    /**
     * Program names for the external collectors. The DMS100 SMDR and OM programs take the -timeout
     * 30 -noisy -t 5 options built in the methods below, followed by one quoted command string;
     * the 1AESS, 5ESS and GTD-5 programs take the switch id and a -t value.
     */
    private static final String dms100SMDRCommand = "smdmscmd";
    private static final String dms100OMCommand = "omdmscmd";
    private static final String dms100NOPCommand = "startnop";
    private static final String ss1aeMDRCommand = "start1a";
    private static final String ss5eMDRCommand = "start5e";
    /**
     * Empty, so startProcess skips it and starts SYSTEMX collection with the literal startSysX
     * program instead.
     */
    private static final String sysXSMDRCommand = "";
    private static final String gtd5SMDRCommand = "startGTD5";
    /**
     * Prefix of the shell command stopProcess runs with a process id appended; -15 requests
     * termination with SIGTERM.
     */
    private static final String killCommand = "kill -15";

    /*
     * CollectionServiceImpl constructor
     * 
     */
    public CollectionServiceImpl() throws RemoteException {

    }

    /*
     * Method to notify the caller whether this user is a sysAdmin
     * 
     * @returns boolean
     */
    public boolean isSystemAdministrator() {
        // Read from the current session context; shutDownServer relies on this check to decide
        // between Admin.shutDown and a PrivilegeException.
        return (getSessionContext().isSystemAdministrator());
    }

    /*
     * Escapes single quotes so a value can be placed inside an SQL string literal.
     */
    private static String escapeQuotes(String value) {
        // Doubles each single quote so the value stays inside one SQL literal; for example a'b
        // becomes a''b. A null passes through unchanged and is then concatenated into the query as
        // the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /*
     * Returns the collection sessions for display on the gui.
     * 
     * @returns RowDataStore
     */
    public RowDataStore getCollectionSessions(Integer pkSwitch) {
        // If the service lookup throws, dataSource stays null and the method still returns a
        // RowDataStore wrapping null, after logging the error.
        RowDataSource dataSource = null;

        try {
            // A data source is fetched on every call and the query is attached to it. pkSwitch is
            // an Integer concatenated without quotes, and each row carries COLLECTTYPE, STATUS and
            // the sort key seq.
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            // UNION the buckets to ensure those starting with M are displayed after the
            // SMDR,
            // OM, ATT, etc buckets.
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(" select COLLECTTYPE, STATUS, 1 seq "
                    + " from c3_colstat " + " where pk_switch = " + pkSwitch + " and collecttype not like 'M%' "
                    + " union " + " select COLLECTTYPE, STATUS, 2 seq " + " from c3_colstat " + " where pk_switch = "
                    + pkSwitch + " and collecttype like 'M%' " + " order by seq, collecttype "));
        }
        catch (Exception re) {
            Log.error(re, "C3CE00699-Exception getting all Collection Sessions");
        }
        // The query is only attached here; rows are produced when the RowDataStore reads from the
        // source.
        return new RowDataStore(dataSource);
    }

    /*
     * Returns recovery data based on switch and session type
     * 
     * @returns RowDataStore
     */
    public RowDataStore getRecoverData(Integer pkSwitch, String sessionType, Calendar startDate, Calendar endDate) {
        // Times are formatted to the minute, and "00" seconds are appended so the strings match
        // the database mask MM/DD/YYYY HH24MISS; a calendar at 14:05 gives a string ending in
        // 140500.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HHmm");
        // Both Calendar arguments are dereferenced directly, so neither may be null.
        Date sd = startDate.getTime();
        String st = sdf.format(sd) + "00";
        Date ed = endDate.getTime();
        String et = sdf.format(ed) + "00";
        RowDataSource dataSource = null;

        try {
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            // Keeps nc_recover rows for the switch whose CHANNEL_TYPE maps through nc_recover_d to
            // the requested collection type, and whose file window lies inside st..et, with both
            // bounds inclusive. The two timestamps come back as text to the minute.
            String qry = "select to_char(a.FILE_TS_START,'MM/DD/YYYY HH24:MI'), "
                    + " to_char(a.FILE_TS_END,'MM/DD/YYYY HH24:MI') from " + " nc_recover a, nc_recover_d b "
                    + " WHERE a.PK_SWITCH = " + pkSwitch + " AND b.COLLECTTYPE = '" + escapeQuotes(sessionType) + "' "
                    + " AND b.CHANNEL_TYPE = a.CHANNEL_TYPE " + " AND a.FILE_TS_START >= to_date('" + st
                    + "','MM/DD/YYYY HH24MISS') " + " AND a.FILE_TS_END <= to_date('" + et + "','MM/DD/YYYY HH24MISS')";
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(qry));
        }
        catch (Exception re) {
            // Shares the log code used by getCollectionSessions; on failure the returned store
            // wraps a null source.
            Log.error(re, "C3CE00699-Exception getting all Collection Sessions");
        }
        return new RowDataStore(dataSource);
    }

    /*
     * Returns all recover data based on switch and session type
     * 
     * @returns RowDataStore
     */
    public RowDataStore getRecoverData(Integer pkSwitch, String sessionType) {
        RowDataSource dataSource = null;

        try {
            // Same join as the dated overload but with no time window, so every recovery row for
            // the switch and collection type is returned.
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            ((SQLDataSource) dataSource)
                    .setQuery(new CustomSQLQuery(
                            "select to_char(a.FILE_TS_START,'MM/DD/YYYY HH24:MI'), "
                                    + " to_char(a.FILE_TS_END,'MM/DD/YYYY HH24:MI') from "
                                    + " nc_recover a, nc_recover_d b " + " WHERE a.PK_SWITCH = " + pkSwitch
                                    + " AND b.COLLECTTYPE = '" + escapeQuotes(sessionType) + "' "
                                    + " AND b.CHANNEL_TYPE = a.CHANNEL_TYPE "));
        }
        catch (Exception re) {
            Log.error(re, "C3CE00699-Exception getting all Collection Sessions");
        }
        return new RowDataStore(dataSource);
    }

    /*
     * Wrapper to delete the records off the grid on the GUI
     */
    public void deleteRecoverData(Integer pkSwitch, String sessionType, String startDate, String endDate) {
        // The deletion runs in the CollectionDb singleton; the date strings are passed through
        // exactly as the grid supplied them.
        CollectionDb.getInstance().deleteRecoverData(pkSwitch, sessionType, startDate, endDate);
    }

    /*
     * Method to query a switch to get a list of recoverable messages
     * 
     * @return Vector
     */
    public Vector getListOfRecoverableFilesFromSwitch(String switchId, String sessionType, String switchType,
            String startDate, String endDate, StatusListener sl) {
        // The string dates are parsed by DateTimeUtil.extractDate, reformatted to the minute with
        // 00 seconds, then converted by CollectionDb.formatDate into the form placed on the LIST
        // line.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HHmm");
        String st = "";
        String et = "";
        String startFormattedForSwitch = null;
        String endFormattedForSwitch = null;
        // Type codes for the LIST request. A session type matching none of them leaves the code
        // empty, so the request starts with "LIST  1".
        String smdr = "1";
        String om = "2";
        String kt = "3";
        String att = "4";
        String ama = "5";

        // One ncnaclnt console session is started per call. The request is written to its input,
        // and its output is read back through getBuffer.
        String command = "ncnaclnt " + switchId + " -t5";
        Vector vecOfVec = new Vector();

        try {
            // A null start or end date leaves that bound off the LIST line entirely rather than
            // sending an empty value.
            if (startDate != null) {
                Date sd = DateTimeUtil.extractDate(startDate);
                st = sdf.format(sd) + "00";
                startFormattedForSwitch = CollectionDb.getInstance().formatDate(st);
                // Progress reported to the listener climbs 30, 40, 50, 70 and then 100 at
                // completion.
                sl.sendStatusMessage("Formatted start date to " + startFormattedForSwitch, 30);
            }

            if (endDate != null) {
                Date ed = DateTimeUtil.extractDate(endDate);
                et = sdf.format(ed) + "00";
                endFormattedForSwitch = CollectionDb.getInstance().formatDate(et);
                sl.sendStatusMessage("Formatted end date to " + endFormattedForSwitch, 40);
            }

            sl.sendStatusMessage("Executing background query on switch.", 50);
            ExtProcess ext = new ExtProcess(command);
            String cmd = "LIST ";

            // The type strings differ, so at most one of these independent checks appends. For
            // example, sessionType "om" with both dates produces "LIST 2 1 <start> <end>".
            if (sessionType.equalsIgnoreCase("SMDR")) {
                cmd = cmd + smdr;
            }
            if (sessionType.equalsIgnoreCase("KT")) {
                cmd = cmd + kt;
            }
            if (sessionType.equalsIgnoreCase("OM")) {
                cmd = cmd + om;
            }
            if (sessionType.equalsIgnoreCase("ATT")) {
                cmd = cmd + att;
            }
            if (sessionType.equalsIgnoreCase("AMA")) {
                cmd = cmd + ama;
            }
            // The fixed 1 sits in the same position as the state digits that
            // findDemandDataOnSwitch builds from its flags.
            cmd = cmd + " 1 ";

            if (startFormattedForSwitch != null) {
                cmd += startFormattedForSwitch + " ";
            }
            if (endFormattedForSwitch != null) {
                cmd += endFormattedForSwitch;
            }
            // Both the request and STOP_CLIENT are written before any output is read. The loop
            // below then reads until readLine returns null.
            ext.sendln(cmd);
            ext.sendln("STOP_CLIENT");

            sl.sendStatusMessage("Parsing switch output.", 70);
            String str = "";
            BufferedReader br = ext.getBuffer();

            while (str != null) {
                try {
                    str = br.readLine();
                    if (str != null) {
                        // A line of notok or -1, with or without one trailing space, is treated as
                        // a switch error. The listener is completed, and the rows gathered so far
                        // are returned.
                        if (str.equalsIgnoreCase("notok") || str.equalsIgnoreCase("notok ")
                                || (str.equalsIgnoreCase("-1")) || str.equalsIgnoreCase("-1 ")) {
                            sl.sendStatusMessage("ERROR, an error has occurred listing the recoverable files on switch "
                                    + switchId + ".", 100);
                            sl.setComplete(true, null);

                            return vecOfVec;

                        }
                        else {
                            StringTokenizer tokens = new StringTokenizer(str);
                            // Only lines of exactly three whitespace-separated tokens become rows;
                            // "A B C" gives the row [A, B, C], while lines with any other token
                            // count are skipped.
                            if (tokens.countTokens() == 3) {
                                Vector tempVec = new Vector();

                                while (tokens.hasMoreTokens()) {
                                    tempVec.add(tokens.nextToken());
                                }
                                vecOfVec.add(tempVec);
                            }
                        }
                    }
                    else
                        break;
                }
                catch (IOException i) {
                    // A read failure is reported with the same message as a switch error, and the
                    // partly filled vector is returned.
                    sl.sendStatusMessage("ERROR, an error has occurred listing the recoverable files on switch "
                            + switchId + ".", 100);
                    sl.setComplete(true, null);

                    return vecOfVec;
                }
            }

            // An empty result still completes the listener with true; only the message differs
            // from the success case.
            if (vecOfVec == null || vecOfVec.size() == 0) {
                sl.sendStatusMessage("No recovery data is available on switch" + switchId + ".", 100);
                sl.setComplete(true, null);

                return vecOfVec;
            }
            else {
                sl.sendStatusMessage("Listing of recoverable files has completed successfully.", 100);
                sl.setComplete(true, null);

                return vecOfVec;
            }
        }
        catch (RemoteException e) {
        }
        // Reached only when a listener call throws RemoteException, which is swallowed; the caller
        // then gets whatever rows were parsed.
        return vecOfVec;
    }

    /*
     * Method that builds a string to recover messages from a switch
     * 
     */
    public void getRecoverDataFromSwitch(String sessionType, String switchId, String status, String volume,
            String fileName, String fileId, String switchType, String sessionStatus, StatusListener sl) {
        // The recovery and shutdown argument lists share the program and options. SMDR selects the
        // SMDR program, and every other session type uses the OM program.
        Vector recover = new Vector();
        Vector shutdown = new Vector();

        if (sessionType.equalsIgnoreCase("SMDR")) {
            recover.add(dms100SMDRCommand);
            shutdown.add(dms100SMDRCommand);
        }
        else {
            recover.add(dms100OMCommand);
            shutdown.add(dms100OMCommand);
        }
        recover.add("-timeout");
        shutdown.add("-timeout");

        recover.add("30");
        shutdown.add("30");

        recover.add("-noisy");
        shutdown.add("-noisy");

        recover.add("-t");
        recover.add("5");
        shutdown.add("-t");
        shutdown.add("5");

        // The final argument is one string of single-quoted fields. For example, SMDR, switch SW1,
        // status X, volume V, file F and id 7 give recover 'smdr' 'switch=SW1' 'X' 'volume=V'
        // 'file=F' 'fileid=7'.
        recover.add("recover '" + sessionType.toLowerCase() + "' 'switch=" + switchId + "' '" + status + "' 'volume="
                + volume + "' 'file=" + fileName + "' 'fileid=" + fileId + "'");

        // The shutdown string carries only the lowercased session type and the switch id.
        shutdown.add("shutdown '" + sessionType.toLowerCase() + "' '" + switchId + "'");

        try {
            // A session in Collect or Unavail, in any letter case, is shut down first and given a
            // seven second pause before recovery starts. Any other status goes straight to
            // recovery.
            if (sessionStatus.equalsIgnoreCase("Collect") || (sessionStatus.equalsIgnoreCase("Unavail"))) {

                String cmdsShutdown[] = new String[shutdown.size()];
                for (int i = 0; i < shutdown.size(); i++) {
                    cmdsShutdown[i] = (String) shutdown.elementAt(i);
                }
                // The shutdown process's output is never read; only the sleep separates it from
                // the recovery command.
                new ExtProcess(cmdsShutdown);
                try {
                    sl.sendStatusMessage(
                            "Background processing is pausing for seven seconds to allow collection to shut down.", 30);
                    Thread.sleep(7000);
                }
                catch (InterruptedException e) {
                }
            }

            sl.sendStatusMessage("Background recovery is being executed now.", 50);
            // Only DMS100 switches run and verify the recover command. For other types, the
            // progress message is still sent and the update event still fires, but no command
            // runs.
            if (switchType.equalsIgnoreCase("DMS100")) {

                String cmdsRecover[] = new String[recover.size()];
                for (int i = 0; i < recover.size(); i++) {
                    cmdsRecover[i] = (String) recover.elementAt(i);
                }
                ExtProcess ext = new ExtProcess(cmdsRecover);
                sl.sendStatusMessage("Verifying the status of the recovery process", 70);
                // The recover process's output stream is handed to the verifier, which pauses and
                // then judges its first line.
                VerifyRecoverCollectorStatus(ext.getBuffer(), sl);
            }
            fireUpdateEvent();
        }
        catch (RemoteException e) {
        }
    }

    /*
     * Method to find demandable data on a switch
     * 
     * @return Vector
     */
    public Vector findDemandDataOnSwitch(String switchId, String sessionType, boolean active, boolean unprocessed,
            boolean exception, Calendar startDate, Calendar endDate, StatusListener sl) {

        // Same request and parsing scheme as getListOfRecoverableFilesFromSwitch, but the dates
        // arrive as Calendars and the state field is built from the three flags.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HHmm");
        String st = "";
        String et = "";
        String startFormattedForSwitch = null;
        String endFormattedForSwitch = null;
        String smdr = "1";
        String om = "2";
        String kt = "3";
        String att = "4";
        String ama = "5";
        // Each enabled flag appends its digit with no separator. With active and exception true
        // and unprocessed false, an SMDR request reads "LIST 1 03 " followed by any dates; with
        // all three false the state field is empty.
        String activeState = "0";
        String unprocessedState = "1";
        String exceptionState = "3";

        String command = "ncnaclnt " + switchId + " -t5";
        Vector vecOfVec = new Vector();

        try {
            // Unlike the listing method, the Calendar is used directly, so no string parsing is
            // needed before formatting.
            if (startDate != null) {
                Date sd = startDate.getTime();
                st = sdf.format(sd) + "00";
                startFormattedForSwitch = CollectionDb.getInstance().formatDate(st);
                sl.sendStatusMessage("Start date found, formatted for switch " + startFormattedForSwitch, 20);
            }

            if (endDate != null) {
                Date ed = endDate.getTime();
                et = sdf.format(ed) + "00";
                endFormattedForSwitch = CollectionDb.getInstance().formatDate(et);
                sl.sendStatusMessage("End date found, formatted for switch " + endFormattedForSwitch, 30);
            }

            sl.sendStatusMessage("Executing the background process to query the switch for demandable records.", 50);
            ExtProcess ext = new ExtProcess(command);
            String cmd = "LIST ";

            if (sessionType.equalsIgnoreCase("SMDR")) {
                cmd = cmd + smdr;
            }
            if (sessionType.equalsIgnoreCase("KT")) {
                cmd = cmd + kt;
            }
            if (sessionType.equalsIgnoreCase("OM")) {
                cmd = cmd + om;
            }
            if (sessionType.equalsIgnoreCase("ATT")) {
                cmd = cmd + att;
            }
            if (sessionType.equalsIgnoreCase("AMA")) {
                cmd = cmd + ama;
            }
            cmd += " ";

            if (active) {
                cmd += activeState;
            }

            if (unprocessed) {
                cmd += unprocessedState;
            }

            if (exception) {
                cmd += exceptionState;
            }
            cmd = cmd + " ";

            if (startFormattedForSwitch != null) {
                cmd += startFormattedForSwitch + " ";
            }
            if (endFormattedForSwitch != null) {
                cmd += endFormattedForSwitch;
            }
            // The request and STOP_CLIENT are sent together, and the output is then read to end of
            // stream.
            ext.sendln(cmd);
            ext.sendln("STOP_CLIENT");
            sl.sendStatusMessage("Query complete, parsing data.", 60);
            String str = "";
            BufferedReader br = ext.getBuffer();

            while (str != null) {
                try {
                    str = br.readLine();
                    if (str != null) {
                        // notok or -1, optionally with one trailing space, aborts parsing and
                        // returns the rows already collected.
                        if (str.equalsIgnoreCase("notok") || str.equalsIgnoreCase("notok ")
                                || (str.equalsIgnoreCase("-1")) || str.equalsIgnoreCase("-1 ")) {
                            sl.sendStatusMessage(
                                    "ERROR, an invalid response was detected, this switch query was not successful.",
                                    100);
                            sl.setComplete(true, null);

                            return vecOfVec;
                        }
                        else {
                            StringTokenizer tokens = new StringTokenizer(str);
                            // Only three-token lines become rows; every other line is ignored.
                            if (tokens.countTokens() == 3) {
                                Vector tempVec = new Vector();

                                while (tokens.hasMoreTokens()) {
                                    tempVec.add(tokens.nextToken());
                                }
                                vecOfVec.add(tempVec);
                            }
                        }
                    }
                    else
                        break;
                }
                catch (IOException i) {
                    sl.sendStatusMessage(
                            "ERROR, an invalid response was detected, this switch query was not successful.", 100);
                    sl.setComplete(true, null);

                    return vecOfVec;
                }
            }

            // No matching rows is reported as a completed search, not as an error.
            if (vecOfVec == null || vecOfVec.size() == 0) {
                sl.sendStatusMessage("No data was found on the switch matching the search criteria.", 100);
                sl.setComplete(true, null);

                return vecOfVec;
            }
            else {
                sl.sendStatusMessage("Query for demandable records on the switch has executed successfully", 100);
                sl.setComplete(true, null);

                return vecOfVec;
            }
        }
        catch (RemoteException e) {
        }
        // Reached only after a swallowed RemoteException from the listener.
        return vecOfVec;
    }

    /*
     * Method for an admin to demand data from a switch
     * 
     */
    public void getDemandDataFromSwitch(String sessionType, String switchId, String status, String volume,
            String fileName, String fileId, String switchType, String sessionStatus, StatusListener sl) {
        // Built exactly like the recovery lists, except that the final command word is demand
        // instead of recover.
        Vector demand = new Vector();
        Vector shutdown = new Vector();

        if (sessionType.equalsIgnoreCase("SMDR")) {
            demand.add(dms100SMDRCommand);
            shutdown.add(dms100SMDRCommand);
        }
        else {
            demand.add(dms100OMCommand);
            shutdown.add(dms100OMCommand);
        }
        demand.add("-timeout");
        shutdown.add("-timeout");

        demand.add("30");
        shutdown.add("30");

        demand.add("-noisy");
        shutdown.add("-noisy");

        demand.add("-t");
        demand.add("5");
        shutdown.add("-t");
        shutdown.add("5");

        // For example, OM, switch SW1, status X, volume V, file F and id 7 give demand 'om'
        // 'switch=SW1' 'X' 'volume=V' 'file=F' 'fileid=7'.
        demand.add("demand '" + sessionType.toLowerCase() + "' 'switch=" + switchId + "' '" + status + "' 'volume="
                + volume + "' 'file=" + fileName + "' 'fileid=" + fileId + "'");

        shutdown.add("shutdown '" + sessionType.toLowerCase() + "' '" + switchId + "'");

        try {
            sl.sendStatusMessage("Executing the background process for the demand transfer.", 30);
            // An actively collecting or unavailable session is shut down and given seven seconds
            // before the demand command starts.
            if (sessionStatus.equalsIgnoreCase("Collect") || (sessionStatus.equalsIgnoreCase("Unavail"))) {

                String cmdsShutdown[] = new String[shutdown.size()];
                for (int i = 0; i < shutdown.size(); i++) {
                    cmdsShutdown[i] = (String) shutdown.elementAt(i);
                }
                new ExtProcess(cmdsShutdown);
                try {
                    sl.sendStatusMessage("Pausing for seven seconds to allow collection to shutdown.", 50);
                    Thread.sleep(7000);
                }
                catch (InterruptedException e) {
                }
            }

            // Non-DMS100 switches run no demand command and are not completed here.
            if (switchType.equalsIgnoreCase("DMS100")) {

                String cmdsDemand[] = new String[demand.size()];
                for (int i = 0; i < demand.size(); i++) {
                    cmdsDemand[i] = (String) demand.elementAt(i);
                }
                ExtProcess ext = new ExtProcess(cmdsDemand);
                sl.sendStatusMessage("Verifying the status of the demand transfer.", 70);
                // The verifier also fires the collection.demand.reset.close event, carrying close
                // or reset.
                VerifyDemandCollectorStatus(ext.getBuffer(), sl);
            }
        }
        catch (RemoteException e) {
        }
        // This call sits outside the try, so the update event fires even when a listener call
        // failed.
        fireUpdateEvent();
    }

    /*
     * Method to start the collector process for a switch session
     * 
     */
    public void startProcess(String switchId, String switchType, String sessionType, String sessionStatus,
            StatusListener sl) {
        // The start and stop argument lists are used only by the DMS100 path; the legacy types
        // fill start with a different layout.
        Vector start = new Vector();
        Vector stop = new Vector();

        // Dispatch is by switch type. DMS100 uses the scheduler for SDM SMDR and AMA, and the
        // external program otherwise. A switch type of exactly SAFARI uses the RADIUS service or
        // the scheduler. 1AESS, 5ESS, SYSTEMX and GTD-5 launch a program per type. Any other type
        // only fires the update event.
        if (switchType.equalsIgnoreCase("DMS100")) {
            if (sessionType.equalsIgnoreCase("SMDR")) {
                try {
                    Switch sw = SwitchManager.getSwitchManager().getSwitch(switchId);
                    // When SMDR comes from SDM, a scheduled RTB job replaces the external program,
                    // and the method returns without firing the update event. If loading the
                    // switch throws, the error is logged and the external SMDR program is used
                    // instead.
                    if (sw.isSmdrFromSDM()) {
                        startRTBProcess(sw.summarize(), "SMDR");
                        sl.setComplete(true, null);
                        return;
                    }
                }
                catch (Exception e) {
                    Log.error(e, "Exception while starting SDM SMDR Processor");
                }
                start.add(dms100SMDRCommand);
                stop.add(dms100SMDRCommand);
            }
            else if (sessionType.equalsIgnoreCase("AMA")) {
                // AMA on DMS100 always goes through the scheduler. An exception from the summary
                // lookup or the listener completes the listener with false and returns.
                try {
                    SwitchSummary swSummary = SwitchManager.getSwitchManager().getSwitchSummary(switchId);
                    startRTBProcess(swSummary, "AMA");
                    sl.setComplete(true, null);
                    return;
                }
                catch (Exception e) {
                    Log.error(e, "Exception while starting AMA Processor");
                    try {
                        sl.setComplete(false, null);
                    }
                    catch (RemoteException e1) {
                    }
                    return;
                }
            }
            else {
                start.add(dms100OMCommand);
                stop.add(dms100OMCommand);
            }
            // The shared options are added in the same order as in the recovery and demand lists.
            start.add("-timeout");
            stop.add("-timeout");

            start.add("30");
            stop.add("30");

            start.add("-noisy");
            stop.add("-noisy");

            start.add("-t");
            start.add("5");
            stop.add("-t");
            stop.add("5");

            // For example, session OM on switch SW1 gives start 'om' 'SW1'.
            start.add("start '" + sessionType.toLowerCase() + "' '" + switchId + "'");

            stop.add("shutdown '" + sessionType.toLowerCase() + "' '" + switchId + "'");

            String cmdsStart[] = new String[start.size()];
            for (int i = 0; i < start.size(); i++) {
                cmdsStart[i] = (String) start.elementAt(i);
            }

            String cmdsStop[] = new String[stop.size()];
            for (int x = 0; x < stop.size(); x++) {
                cmdsStop[x] = (String) stop.elementAt(x);
            }

            // An UNAVAIL session is sent the shutdown command first, with no pause and no output
            // check, before the start command is launched.
            if (sessionStatus.equalsIgnoreCase("UNAVAIL")) {
                new ExtProcess(cmdsStop);
            }

            ExtProcess ext = new ExtProcess(cmdsStart);
            // The start process output decides the reported outcome, using the start-collection
            // message pair.
            VerifyCollectorStatus(ext.getBuffer(), sl, "start-collection", switchId, sessionType);

        }
        else if ((!switchType.equalsIgnoreCase("1AESS")) && (!switchType.equalsIgnoreCase("5ESS"))
                && (!switchType.equalsIgnoreCase("SYSTEMX")) && (!switchType.equalsIgnoreCase("GTD-5"))) {

            // This check is case-sensitive, unlike the other switch-type checks, so only the exact
            // text SAFARI reaches the RADIUS or AMA start.
            if (switchType.equals("SAFARI")) {

                try {
                    boolean statusListenerStatus = false;

                    if (sessionType.equalsIgnoreCase("RADIUS")) {
                        sl.sendStatusMessage("Starting the RADIUS server.", 50);

                        // The returned status is compared only with 3; any other value counts as a
                        // successful start.
                        int status = getRadiusService().startRadiusServer(switchId);

                        // 3 means the RADIUS port is already in use
                        if (status == 3) {
                            sl.sendStatusMessage("Could not start RADIUS server.", 65);
                            sl.sendStatusMessage("Port is in use by another process", 80);
                        }
                        else {
                            statusListenerStatus = true;
                        }
                    }
                    else {
                        sl.sendStatusMessage("Starting AMA collection.", 50);
                        SwitchSummary swSummary = SwitchManager.getSwitchManager().getSwitchSummary(switchId);
                        startRTBProcess(swSummary, "AMA");
                        statusListenerStatus = true;
                    }
                    // A final empty message at 100 precedes completion, which carries true unless
                    // the RADIUS port was reported in use.
                    sl.sendStatusMessage("", 100);
                    sl.setComplete(statusListenerStatus, null);
                }
                catch (Exception e) {
                    Log.error(e, "Exception while starting SAFARI data collection");
                    try {
                        sl.setComplete(false, null);
                    }
                    catch (RemoteException e1) {
                    }
                }

            }
        }
        else {

            // The argument list is program, switch id, -t and a value: 0 for 5ESS and 4 otherwise.
            // For example, a 1AESS switch SW1 gives start1a SW1 -t 4, and a SYSTEMX switch gives
            // startSysX SW1 -t 4.
            if (switchType.equalsIgnoreCase("1AESS")) {
                start.add(ss1aeMDRCommand);
            }
            else if (switchType.equalsIgnoreCase("5ESS")) {
                start.add(ss5eMDRCommand);
            }
            else if (switchType.equalsIgnoreCase("SYSTEMX")) {
                // The constant is empty, so this condition is false and only startSysX is added.
                if (!"".equals(sysXSMDRCommand)) {
                    start.add(sysXSMDRCommand);
                }
                start.add("startSysX");
            }
            else {
                start.add(gtd5SMDRCommand);
            }
            start.add(switchId);
            start.add("-t");

            if (switchType.equalsIgnoreCase("5ESS")) {
                start.add("0");
            }
            else {
                start.add("4");
            }

            try {
                sl.sendStatusMessage("Generating the background command for " + sessionType + " collection on switch "
                        + switchId + ".", 50);
                String cmdsStart[] = new String[start.size()];
                for (int i = 0; i < start.size(); i++) {
                    cmdsStart[i] = (String) start.elementAt(i);
                }
                sl.sendStatusMessage("Starting the background collector.", 60);
                // Completion is reported as soon as the process is launched; its output is not
                // checked.
                new ExtProcess(cmdsStart);
                sl.sendStatusMessage("Collection has been initiated.  The status will update when data transfer "
                        + "has begun.  Startup is complete.", 100);
                sl.setComplete(true, null);
            }
            catch (RemoteException e1) {
            }
        }
        // Reached by the DMS100 external-program path, the SAFARI path, the legacy path and
        // unknown switch types, but not by the early returns above.
        fireUpdateEvent();
    }

    /*
     * Method to return a remote objects for the radius service in the server
     * 
     * @return RadiusService
     */
    private RadiusService getRadiusService() {
        // On any lookup failure, the NO_SVR_COM message is shown, the error is logged and null is
        // returned.
        RadiusService rs = null;

        try {
            rs = (RadiusService) StrataClient.getService("Radius");
        }
        catch (Exception e) {
            Display.message(new SystemMessage("NO_SVR_COM"));
            Log.error(e, "C3CE00035-Error getting Radius Service from StrataClient");
        }
        return rs;
    }

    /*
     * Method to stop the collection process for a switch session
     * 
     */
    public void stopProcess(String switchId, String switchType, String sessionType, StatusListener sl) {
        // Only the DMS100 path uses this argument list; it carries a stop command instead of
        // shutdown.
        Vector stop = new Vector();

        if (switchType.equalsIgnoreCase("DMS100")) {
            // SMDR and AMA try the scheduler path first: AMA always, and SMDR only when it comes
            // from SDM. The RTB job is removed, the listener is completed and the method returns
            // without the update event.
            if ((sessionType.equalsIgnoreCase("SMDR")) || (sessionType.equalsIgnoreCase("AMA"))) {
                try {
                    Switch sw = SwitchManager.getSwitchManager().getSwitch(switchId);
                    if (sw.isSmdrFromSDM() || sessionType.equals("AMA")) {
                        CollectionParameters cp = sw.getCollectionParameters(sessionType);
                        stopRTBProcess(sw.summarize(), cp);
                        sl.setComplete(true, null);
                        return;
                    }
                }
                catch (Exception e) {
                    // A failure loading the switch falls through to the external SMDR program,
                    // which is then used for AMA too.
                    Log.error(e, "Exception stopping RTB " + sessionType + " Processor");
                }
                stop.add(dms100SMDRCommand);
            }
            else {
                stop.add(dms100OMCommand);
            }

            stop.add("-timeout");

            stop.add("30");

            stop.add("-noisy");

            stop.add("-t");
            stop.add("5");

            // For example, SMDR on switch SW1 gives stop 'smdr' 'SW1'.
            stop.add("stop '" + sessionType.toLowerCase() + "' '" + switchId + "'");

            String cmdsStop[] = new String[stop.size()];
            for (int x = 0; x < stop.size(); x++) {
                cmdsStop[x] = (String) stop.elementAt(x);
            }

            try {
                sl.sendStatusMessage("Executing the background command to stop the collection of " + sessionType
                        + " on switch " + switchId, 40);
            }
            catch (RemoteException e1) {
            }

            ExtProcess ext = new ExtProcess(cmdsStop);
            // The stop process output decides the outcome using the stop-collection messages, and
            // a "Command is pending" reply counts as a pending stop.
            VerifyCollectorStatus(ext.getBuffer(), sl, "stop-collection", switchId, sessionType);
        }
        else if ((!switchType.equalsIgnoreCase("1AESS")) && (!switchType.equalsIgnoreCase("5ESS"))
                && (!switchType.equalsIgnoreCase("SYSTEMX")) && (!switchType.equalsIgnoreCase("GTD-5"))) {
            // A SAFARI RADIUS session stops its server; any other SAFARI session removes its RTB
            // job. Both then complete the listener with true and return without the update event.
            if (switchType.equalsIgnoreCase("SAFARI")) {
                Switch sw = null;
                if (sessionType.equalsIgnoreCase("RADIUS")) {
                    getRadiusService().stopRadiusServer(switchId, false);
                }
                else {
                    try {
                        sw = SwitchManager.getSwitchManager().getSwitch(switchId);
                    }
                    catch (Exception e) {
                        Log.error(e, "Exception stopping RTB " + sessionType + " Processor");
                        try {
                            sl.setComplete(false, null);
                        }
                        catch (RemoteException e1) {
                        }
                        return;
                    }
                    // The session type selects which collection parameters hold the scheduled
                    // process id.
                    CollectionParameters cp = sw.getCollectionParameters(sessionType);
                    stopRTBProcess(sw.summarize(), cp);
                }

                try {
                    sl.setComplete(true, null);
                }
                catch (RemoteException e) {
                }
                return;
            }
        }
        else {

            // The collector's process id is looked up through CollectionDb for every legacy switch
            // type, and a positive id is sent kill -15; id 1234 runs kill -15 1234. A null or
            // non-positive id completes the listener with false.
            try {
                sl.sendStatusMessage("Stopping the collector for " + sessionType + " on switch " + switchId, 50);
                Integer sid = CollectionDb.getInstance().find5ESid(switchId, sessionType);
                if (sid != null && sid.intValue() > 0) {
                    sl.sendStatusMessage("Found the background process to shutdown", 70);
                    new ExtProcess(killCommand + " " + sid);
                    sl.sendStatusMessage("Collector has been shut down. Status should updated momentarily", 100);
                    sl.setComplete(true, null);
                }
                else {
                    sl.sendStatusMessage("ERROR, the background process for " + sessionType + " on switch "
                            + switchId + " was not found.", 100);
                    sl.setComplete(false, null);
                }
            }
            catch (RemoteException e1) {
            }
        }
        // Fired after the DMS100 and legacy paths; an unknown switch type also reaches here
        // without any stop action.
        fireUpdateEvent();
    }

    /*
     * Method to logon the admin for a switch
     * 
     */
    public void logonNop(String switchId, StatusListener logonStatusListener) {
        // The start command startnop <switch> -t 5 is launched with no output read, and
        // VerifyNopIsUp then probes the switch through a new console session. Any exception is
        // logged and completes the listener with false.
        try {
            logonStatusListener.sendStatusMessage("Executing background process, please wait.....", 0);
            Executor.exec(dms100NOPCommand + " " + switchId + " -t 5");
            logonStatusListener.sendStatusMessage("Verifying status of admin for switch " + switchId, 40);
            VerifyNopIsUp(switchId, logonStatusListener);
            fireUpdateEvent();
        }
        catch (Exception e) {
            Log.error(e, "Exception starting admin logon process");
            try {
                logonStatusListener.setComplete(false, null);
            }
            catch (RemoteException e1) {
            }
        }
    }

    /*
     * Method to log off an admin for the server
     * 
     */
    public void logoffProcess(String switchId, String sessionType, Integer pkSwitch, StatusListener sl) {
        // ADMIN logs off through a console session that sends LOGOUT and STOP_CLIENT. Every other
        // session type sends the shutdown command to the SMDR or OM program and verifies it as
        // shutdown-proc. Every exception, including listener failures, is swallowed without
        // logging.
        try {
            if (sessionType.equalsIgnoreCase("ADMIN")) {
                sl.sendStatusMessage("Executing the background process to log off admin for switch " + switchId + ".",
                        40);
                // Output from this console session is not read; success is judged afterwards by a
                // separate probe in VerifyNopIsDown.
                Process process = Executor.exec("ncnaclnt " + switchId);
                SendExpect console = new SendExpect();
                console.attachToProcess(process);
                console.sendln("LOGOUT");
                console.sendln("STOP_CLIENT");
                sl.sendStatusMessage("Verifying the closure of admin.", 50);
                VerifyNopIsDown(switchId, sl);
                fireUpdateEvent();
            }
            else {
                Vector logoff = new Vector();
                if (sessionType.equalsIgnoreCase("SMDR")) {
                    logoff.add(dms100SMDRCommand);
                }
                else {
                    logoff.add(dms100OMCommand);
                }

                logoff.add("-timeout");

                logoff.add("30");

                logoff.add("-noisy");

                logoff.add("-t");
                logoff.add("5");

                // Same shutdown string as used before recovery and demand; for example shutdown
                // 'om' 'SW1'.
                logoff.add("shutdown '" + sessionType.toLowerCase() + "' '" + switchId + "'");

                String cmdsLogoff[] = new String[logoff.size()];
                for (int i = 0; i < logoff.size(); i++) {
                    cmdsLogoff[i] = (String) logoff.elementAt(i);
                }

                ExtProcess ext = new ExtProcess(cmdsLogoff);
                sl.sendStatusMessage("Verifying the collector's status.", 50);
                VerifyCollectorStatus(ext.getBuffer(), sl, "shutdown-proc", switchId, sessionType);
                fireUpdateEvent();
            }
        }
        catch (Exception e) {
        }
    }

    /*
     * Method to verify the logon of a Nop
     * 
     */
    public void VerifyNopIsUp(String switchId, StatusListener listener) {

        // Sleeps 20000 ms, then opens a fresh console session and sends time. An ok reply counts
        // as the admin being up, and a Timeout from expect counts as failure.
        try {
            listener.sendStatusMessage("Pausing for seven seconds to allow background processing to complete.", 60);
            try {
                Thread.sleep(20000);
            }
            catch (InterruptedException e1) {
            }
            Process process = Executor.exec("ncnaclnt " + switchId);
            SendExpect console = new SendExpect();
            console.attachToProcess(process);
            console.sendln("time");

            try {
                console.expect("ok");
                console.sendln("STOP_CLIENT");
                listener.sendStatusMessage("Admin has started successfully for switch " + switchId, 100);
                listener.setComplete(true, null);
                fireUpdateEvent();
            }
            catch (Timeout to) {
                listener.sendStatusMessage("ERROR, admin did not start successfully for switch " + switchId, 100);
                // Both outcomes complete the listener with true; only the message tells them
                // apart.
                listener.setComplete(true, null);
                return;
            }

        }
        catch (Exception re) {
            // Any other exception is only logged, so the listener is not completed on this path.
            Log.error(re, "Exception checking NOP State");
        }
    }

    /*
     * Method to verify the logoff of a Nop
     * 
     */
    public void VerifyNopIsDown(String switchId, StatusListener sl) {
        // Here the probe is expected to be refused. A notok or -1 reply within 15000 ms means the
        // admin no longer answers, while a Timeout reports that log off did not succeed.
        try {
            sl.sendStatusMessage("Pausing for seven seconds to allow the background processing to complete.", 60);
            try {
                Thread.sleep(7000);
            }
            catch (InterruptedException e1) {
            }
            Process process = Executor.exec("ncnaclnt " + switchId);
            SendExpect console = new SendExpect();
            console.attachToProcess(process);
            console.sendln("time");

            try {
                console.expect(new String[] {"notok", "-1"}, 15000);
                fireUpdateEvent();
            }
            catch (Timeout to) {
                sl.sendStatusMessage("ERROR, admin did not log off successfully for switch " + switchId + ".", 100);
                // Completion is still true; the listener learns of the failure only through the
                // message.
                sl.setComplete(true, null);
                return;
            }
            // Even the expected refusal is reported neutrally, leaving the user to confirm the
            // result from the collection status.
            sl.sendStatusMessage("This attempt to log off admin for " + switchId
                    + " is complete.  Check the collection status for the result.", 100);
            sl.setComplete(true, null);
            fireUpdateEvent();
        }
        catch (Exception re) {
            Log.error(re, "Exception Verify NOP State");
        }
    }

    /*
     * Method to verify the state of the collector after multiple different executions
     * 
     */
    public void VerifyCollectorStatus(BufferedReader buff, StatusListener sl, String scenario, String switchId,
            String sessionType) {
        // Only the first output line after a seven second pause decides the outcome, and every
        // branch breaks after it. The scenario selects which of the three message pairs is sent;
        // an unknown scenario sends none but still completes.
        BufferedReader readFromCollector = buff;
        String str = "";

        String startGood = "Collection successfully started on switch " + switchId + " for " + sessionType + " session";

        String startBad = "ERROR, collection was not started successfully on switch " + switchId + " for session "
                + sessionType;

        String stopGood = "Collection successfully stopped on switch " + switchId + " for " + sessionType + " session";

        String stopBad = "ERROR, collection was not stopped successfully on switch " + switchId + " for session "
                + sessionType;

        // Used for every scenario, because any command may answer that it is pending.
        String stopPending = "Collection stoppage executed successfully and is pending.";

        String stopPending2 = "Status will be updated when process finishes.  This may take a little time.";

        String shutdownGood = "Collection successfully logged off on switch " + switchId + " for " + sessionType
                + " session";

        String shutdownBad = "ERROR, collection was not stopped, logged off on switch " + switchId + " for session "
                + sessionType;

        try {
            sl.sendStatusMessage("Pausing for seven seconds to allow the collector to finish background processing.",
                    60);
            try {
                Thread.sleep(7000);
            }
            catch (InterruptedException e1) {
            }
            sl.sendStatusMessage("Verifying the final status of the background collector.", 80);
            try {
                while (str != null) {
                    try {
                        str = readFromCollector.readLine();
                        if (str != null) {
                            // ok with optional surrounding single spaces is success. Success and a
                            // pending reply fire the update event, while failure and end of stream
                            // do not.
                            if (str.equalsIgnoreCase("ok") || str.equalsIgnoreCase("ok ") || str.equalsIgnoreCase(" ok ")) {

                                if (scenario.equals("start-collection")) {
                                    sl.sendStatusMessage(startGood, 100);
                                }
                                if (scenario.equals("stop-collection")) {
                                    sl.sendStatusMessage(stopGood, 100);
                                }
                                if (scenario.equals("shutdown-proc")) {
                                    sl.sendStatusMessage(shutdownGood, 100);
                                }
                                sl.setComplete(true, null);
                                fireUpdateEvent();
                                break;
                            }
                            else {
                                // "Command is pending" with zero, one or two trailing spaces is
                                // accepted; other spacing falls through to the failure messages.
                                if (str.equalsIgnoreCase("Command is pending") || str.equalsIgnoreCase("Command is pending ")
                                        || str.equalsIgnoreCase("Command is pending  ")) {

                                    sl.sendStatusMessage(stopPending, 100);
                                    sl.sendStatusMessage(stopPending2, 100);
                                    sl.setComplete(true, null);
                                    fireUpdateEvent();
                                    break;
                                }
                                else {

                                    if (scenario.equals("start-collection")) {
                                        sl.sendStatusMessage(startBad, 100);
                                    }
                                    if (scenario.equals("stop-collection")) {
                                        sl.sendStatusMessage(stopBad, 100);
                                    }
                                    if (scenario.equals("shutdown-proc")) {
                                        sl.sendStatusMessage(shutdownBad, 100);
                                    }
                                    sl.setComplete(true, null);
                                    break;
                                }
                            }
                        }
                        else {
                            // End of stream with no line completes the listener with true and
                            // sends no message.
                            sl.setComplete(true, null);
                            break;
                        }
                    }
                    catch (IOException i) {
                        // A read failure is reported as the failed variant of the scenario's
                        // message.
                        if (scenario.equals("start-collection")) {
                            sl.sendStatusMessage(startBad, 100);
                        }
                        if (scenario.equals("stop-collection")) {
                            sl.sendStatusMessage(stopBad, 100);
                        }
                        if (scenario.equals("shutdown-proc")) {
                            sl.sendStatusMessage(shutdownBad, 100);
                        }
                        sl.setComplete(true, null);
                        break;
                    }
                }
            }
            catch (Exception e) {
                // Any other exception raised while reading is also reported as failure for the
                // scenario.
                if (scenario.equals("start-collection")) {
                    sl.sendStatusMessage(startBad, 100);
                }
                if (scenario.equals("stop-collection")) {
                    sl.sendStatusMessage(stopBad, 100);
                }
                if (scenario.equals("shutdown-proc")) {
                    sl.sendStatusMessage(shutdownBad, 100);
                }
                sl.setComplete(true, null);
            }
        }
        catch (RemoteException e) {
        }
    }

    /*
     * Method to verify the status of the demand transfer process
     * 
     */
    public void VerifyDemandCollectorStatus(BufferedReader buffer, StatusListener sl) {
        // Reads only one line after a seven second pause. If the stream is already at end, the
        // method returns without completing the listener or firing any event.
        try {
            sl.sendStatusMessage("Background is pausing for seven seconds to allow the demand transfer to process", 70);
            try {
                Thread.sleep(7000);
            }
            catch (InterruptedException e1) {
            }
            BufferedReader readFromCollector = buffer;
            String str = "";
            if (str == null) {
                return;
            }
            try {
                str = readFromCollector.readLine();
                if (str == null)
                    return;

                // On success, the status update fires before the listener is completed; the demand
                // event then carries type close.
                if (str.equalsIgnoreCase("ok") || str.equalsIgnoreCase("ok ") || str.equalsIgnoreCase(" ok ")) {
                    fireUpdateEvent();
                    sl.sendStatusMessage("Demand transfer has started successfully", 100);
                    sl.setComplete(true, null);
                    ParamSet ps = new ParamSet();
                    ps.setParam("type", "close");
                    EventRegistry.getEventRegistry().fireEvent("collection.demand.reset.close", ps);
                }
                else {
                    // Any first line other than ok fires the demand event with type reset, so
                    // listeners can tell failure from success by that parameter.
                    sl.sendStatusMessage("ERROR, there was an error starting the demand transfer process", 100);
                    sl.setComplete(true, null);
                    ParamSet ps = new ParamSet();
                    ps.setParam("type", "reset");
                    EventRegistry.getEventRegistry().fireEvent("collection.demand.reset.close", ps);

                }
            }
            catch (IOException i) {
                // A read failure also fires the reset event, but here it fires before the listener
                // is completed.
                sl.sendStatusMessage("ERROR, there was an error starting the demand transfer process.", 100);
                ParamSet ps = new ParamSet();
                ps.setParam("type", "reset");
                EventRegistry.getEventRegistry().fireEvent("collection.demand.reset.close", ps);
                sl.setComplete(true, null);
            }
        }
        catch (RemoteException e) {
        }
    }

    /*
     * Method to verify collector status for a recover event
     * 
     */
    public void VerifyRecoverCollectorStatus(BufferedReader buffer, StatusListener sl) {
        // Same one-line check as the demand verifier, but without the reset or close event. End of
        // stream fires the update event and returns without completing the listener.
        try {
            sl.sendStatusMessage("Background is pausing for seven seconds to allow data recovery to process", 70);
            try {
                Thread.sleep(7000);
            }
            catch (InterruptedException e1) {
            }
            BufferedReader readFromCollector = buffer;
            String str = "";
            if (str == null) {
                fireUpdateEvent();
                return;
            }
            try {
                str = readFromCollector.readLine();
                if (str == null) {
                    fireUpdateEvent();
                    return;
                }

                // Only a first line of ok, optionally with single spaces around it, counts as a
                // started recovery.
                if (str.equalsIgnoreCase("ok") || str.equalsIgnoreCase("ok ") || str.equalsIgnoreCase(" ok ")) {
                    fireUpdateEvent();
                    sl.sendStatusMessage("Recovery has started successfully", 100);
                    sl.setComplete(true, null);
                }
                else {
                    sl.sendStatusMessage("ERROR, there was an error starting the recovery process", 100);
                    sl.setComplete(true, null);
                }
            }
            catch (IOException i) {
                sl.sendStatusMessage("ERROR, there was an error starting the recovery process", 100);
                sl.setComplete(true, null);
            }
        }
        catch (RemoteException e) {
        }
    }

    /*
     * Method to process a PS command to check if the Nop is running
     * 
     */
    public boolean ProcessPS(BufferedReader buffer) {
        // Reads only the first line of the given output. A non-empty line returns true, while
        // null, an empty line or a read failure returns false.
        BufferedReader readFromPS = buffer;
        String str = "";

        if (str != null) {
            try {
                str = readFromPS.readLine();
                if (str == null) {
                    return false;
                }
                else if (str.equals("")) {
                    return false;
                }
                return true;
            }
            catch (IOException i) {
                Log.error(i, "C3CE00700-Error verifying if nop is running or not");
                return false;
            }
        }
        else
            return false;
    }

    /*
     * Method notifying all listening clients that the collection status has changed.
     * 
     */
    private void fireUpdateEvent() {
        // The ParamSet is empty, so listeners receive only the event name and must query for the
        // new state themselves.
        EventRegistry.getEventRegistry().fireEvent("collection.status.update", new ParamSet());
    }

    /*
     * Shut down the server after waiting a certain amount of time.
     * 
     * @param waitMillis The length of time to wait.
     * 
     * @param message A message to display.
     */
    public void shutDownServer(int waitMillis, String message) throws RemoteException, PrivilegeException {
        // Only a system administrator session may shut down; others are logged and refused with
        // PrivilegeException.
        if (isSystemAdministrator()) {
            Admin.shutDown(waitMillis, message);
        }
        else {
            Log.info("C3CI00111-Shutdown called by non-administrator");
            throw new PrivilegeException("User not administrator");
        }
    }

    /**
     * AMA selects SafariAMAScheduleEntry when the switch type code is SAFARI and AMAScheduleEntry
     * otherwise; any other dataType selects SDMSMDRScheduleEntry. The entry gets Switch and
     * Interval parameters and goes to the Scheduler. The returned SID is stored as the process id
     * with status Collect, and null is returned after logging if scheduling fails.
     */
    private Integer startRTBProcess(SwitchSummary swSummary, String dataType) {
        ScheduleEntry jse = null;

        if (dataType.equals("AMA")) {
            if (swSummary.getSwitchTypeCode().equals("SAFARI")) {
                jse = new SafariAMAScheduleEntry(swSummary);
            }
            else {
                jse = new AMAScheduleEntry(swSummary);
            }
            jse.setName(swSummary.getSwitchId() + " AMA Collection Job");
        }
        else {
            jse = new SDMSMDRScheduleEntry(swSummary);
            jse.setName(swSummary.getSwitchId() + " SDM SMDR Collection Job");
        }

        // Add parameters
        ScheduleParameter p = new ScheduleParameter("Switch", swSummary.getSwitchId());
        jse.add(p);

        ScheduleParameter p2 = new ScheduleParameter("Interval", "5");
        jse.add(p2);

        // Create the schedule entry item through the scheduler
        ScheduleEntry jseR = null;
        if (jse != null) {
            try {
                jse.nextTrigger();
                jseR = Scheduler.getSchedule().updateEntry(jse);
                // Any dataType other than AMA maps to the SMDR parameters, matching the entry type
                // chosen above.
                CollectionParameters cp = swSummary.getSwitch().getCollectionParameters(
                        dataType.equals("AMA") ? "AMA" : "SMDR");
                // The scheduler's SID becomes the process id that stopRTBProcess later removes
                // from the schedule.
                cp.setProcessID(jseR.getSID());
                cp.setStatus("Collect");
                cp.store();
                return jseR.getSID();
            }
            catch (Exception e) {
                Log.error(e, "Exception starting SDM SMDR Process");
            }
        }
        return null;
    }

    /**
     * A stored process id of 0 means the job id is unknown, so it is looked up by switch id first.
     * The entry is then removed, the status set to Available and the id reset to 0 before storing.
     * Any exception is swallowed, leaving the parameters unstored.
     */
    private void stopRTBProcess(SwitchSummary swSummary, CollectionParameters cp) {
        try {
            if (cp.getProcessId().intValue() == 0) {
                Integer processId = getProcessId(swSummary.getSwitchId());
                cp.setProcessID(processId);
            }

            Scheduler.getSchedule().removeEntry(cp.getProcessId(), true);
            cp.setStatus("Available");
            // Resetting the id to 0 marks the session as having no scheduled job for the next
            // start or stop.
            cp.setProcessID(new Integer(0));
            cp.store();
        }
        catch (Exception e) {
        }
    }

    /**
     * Finds the schedule item whose Switch parameter equals the switch id. When rows exist, row 1
     * is read and its first column parsed as an Integer. If several jobs share the switch, the id
     * returned depends on the row order of the query.
     */
    private Integer getProcessId(String switchId) {
        RowDataSource dataSource = null;

        try {
            dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(
                    "SELECT ads.schedule_item_sid FROM ad_schedule ads, ad_sched_parm adsp WHERE adsp.schedule_item_sid = ads.schedule_item_sid AND adsp.NAME = 'Switch' AND adsp.VALUE = '"
                            + escapeQuotes(switchId) + "'"));
        }
        catch (Exception re) {
            Log.error(re, "C3CE00699-Exception getting Process Id");
        }

        // Zero is returned when no row matches or the row cannot be read, which stopRTBProcess
        // then passes to removeEntry.
        Integer processId = new Integer(0);
        RowDataStore rds = new RowDataStore(dataSource);

        if (rds.countRows() > 0) {
            try {
                Object[] o = (Object[]) rds.getRow(1);
                processId = new Integer((String) o[0]);
            }
            catch (IOException e) {
            }
        }

        return processId;
    }

}
