package strata.pswitch.dms100.rtb.ama;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.bo.CollectionParameters;
import strata.common.bo.PersisterException;
import strata.common.db.DBUtil;
import strata.common.service.job.SwitchJob;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.connection.SwitchUnavailable;

/**
 * The AMA collection job of a DMS100 switch, which its AMAScheduleEntry runs every 5 minutes once
 * the switch's AMA collection session is started: it loads the call records of the files the
 * switch has delivered to the collection host, in the storage path of the switch's collection
 * parameters (C3_COLSTAT FILE_PATH of its AMA session), into the call-record tables the SMDR
 * screens and the traffic reports read. A file is loaded once: SM_FILE and SM_FILE2 (by the
 * switch's file name, its stamp without the state letter the collection host puts before it) for
 * the file, SM_DETAIL for each record, SM_STATUS (unsent) for the calls of each customer and
 * SM_COLL_COUNT for those of each customer and day. A record is a line
 * &lt;yyyyMMddHHmmss&gt;|&lt;customer&gt;|&lt;calling DN&gt;|&lt;dialled digits&gt;|&lt;switch record&gt;: the
 * call's start, and the switch record, kept as its raw data, which Call Tracking's details
 * (strata.smdr.CallRecord) decode by position: the format at 0-2, the customer group at 2-5, the
 * origination type at 5, info bits at 18-19, the console at 20-22, the subgroup at 22, the
 * termination type at 23, the route digit at 36, the elapsed time HHMMSS at 46-52 (the call's end
 * is its start plus this) and the features at 52-53. A D5 record (its outpulsed digits after the
 * D5) or D6 record (after the D6, the auth type digit and the auth code) follows the call it
 * belongs to, and takes that call's times. Lines starting with # and records of a customer not
 * known here are passed over.
 */
public class AMAProcessor extends SwitchJob {

    static final long serialVersionUID = 2687194513361072391L;

    public AMAProcessor(String switchID) {
        super(switchID);
    }

    /**
     * The collect type of the collection parameters whose storage path holds the files.
     */
    protected String getCollectType() {
        return "AMA";
    }

    protected Object executeImpl() throws IOException, SwitchUnavailable, BOException {
        CollectionParameters cp = SwitchManager.getSwitchManager().getSwitch(getPKSwitch())
                .getCollectionParameters(getCollectType());
        if (cp == null || cp.getFilePath() == null || cp.getFilePath().length() == 0) {
            throw new IOException("Switch " + getSwitchID() + " has no " + getCollectType() + " storage path");
        }
        File[] files = new File(cp.getFilePath()).listFiles();
        if (files == null) {
            throw new IOException("Cannot read the " + getCollectType() + " files of switch " + getSwitchID() + " in "
                    + cp.getFilePath());
        }
        Arrays.sort(files);
        Connection conn = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            for (int i = 0; i < files.length && !isInterrupted(); i++) {
                String name = files[i].getName().replaceFirst("^[A-Z](?=\\d)", "");
                if (files[i].isFile() && !isLoaded(conn, name)) {
                    load(conn, files[i], name);
                }
                setPercentComplete(100 * (i + 1) / files.length);
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new BOException(e, "Loading the call records of switch " + getSwitchID());
        } finally {
            DBUtil.close(conn, null, null);
        }
        return null;
    }

    private boolean isLoaded(Connection conn, String name) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*) FROM SM_FILE2 WHERE PK_SWITCH = ? AND SWITCH_FILENAME = ?");
        ResultSet rset = null;
        try {
            stmt.setInt(1, getPKSwitch().intValue());
            stmt.setString(2, name);
            rset = stmt.executeQuery();
            return rset.next() && rset.getInt(1) > 0;
        } finally {
            DBUtil.close(null, rset, stmt);
        }
    }

    /** One call record of a file: its fields, the customer's key, the switch record as it came. */
    private static class CallRecord {
        Date start;
        Date end;
        Integer pkCustomer;
        String origDN;
        String digits;
        String authCode;
        String digitsOutpulsed;
        String raw;
    }

    private void load(Connection conn, File file, String name) throws IOException, SQLException, ParseException, PersisterException {
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        Map customers = new HashMap();
        List records = new ArrayList();
        CallRecord call = null;
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] fields = line.split("\\|");
                if (line.startsWith("#") || fields.length < 5) {
                    continue;
                }
                if (!customers.containsKey(fields[1])) {
                    customers.put(fields[1], pkCustomer(conn, fields[1]));
                }
                CallRecord record = new CallRecord();
                record.pkCustomer = (Integer) customers.get(fields[1]);
                record.raw = fields[4];
                if (record.raw.startsWith("D5") || record.raw.startsWith("D6")) {
                    if (call == null) {
                        continue;
                    }
                    record.start = call.start;
                    record.end = call.end;
                    record.digitsOutpulsed = record.raw.startsWith("D5") ? record.raw.substring(2) : null;
                    record.authCode = record.raw.startsWith("D6") ? record.raw.substring(3) : null;
                } else {
                    String elapsed = record.raw.substring(46, 52);
                    record.start = stamp.parse(fields[0]);
                    record.end = new Date(record.start.getTime() + 1000L * (3600 * Integer.parseInt(elapsed.substring(0, 2))
                            + 60 * Integer.parseInt(elapsed.substring(2, 4)) + Integer.parseInt(elapsed.substring(4, 6))));
                    record.origDN = fields[2];
                    record.digits = fields[3];
                    call = record;
                }
                if (record.pkCustomer == null) {
                    Log.warning("Call record of unknown customer " + fields[1] + " in " + file + " passed over");
                } else {
                    records.add(record);
                }
            }
        } finally {
            in.close();
        }

        int pkFile = DBUtil.createSID(conn);
        execute(conn, "INSERT INTO SM_FILE (PK_FILE, PK_SWITCH) VALUES (?, ?)", new Object[] { pkFile, getPKSwitch() });
        Totals all = new Totals();
        Map byCustomer = new HashMap();
        Map byDay = new HashMap();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < records.size(); i++) {
            CallRecord record = (CallRecord) records.get(i);
            execute(conn, "INSERT INTO SM_DETAIL (PK_FILE, REC_NUM, PK_CUSTOMER, CALL_TS, END_TS, ORIG_DN, DIALED_DIGITS, "
                    + "TERM_DN, AUTHCODE, DIGITS_OUTPULSED, RAW_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { pkFile,
                    String.valueOf(i + 1), record.pkCustomer, record.start, record.end, record.origDN, record.digits, record.digits,
                    record.authCode, record.digitsOutpulsed, record.raw });
            if (record.origDN == null) {
                continue;
            }
            all.add(record);
            Totals.of(byCustomer, record.pkCustomer).add(record);
            Totals.of(byDay, record.pkCustomer + " " + day.format(record.start)).add(record);
        }
        execute(conn, "INSERT INTO SM_FILE2 (PK_SWITCH, SWITCH_FILENAME, EARLIEST_CALL_TS, LATEST_CALL_TS) VALUES (?, ?, ?, ?)",
                new Object[] { getPKSwitch(), name, all.earliest, all.latest });
        for (Iterator i = byCustomer.keySet().iterator(); i.hasNext();) {
            Integer pkCustomer = (Integer) i.next();
            Totals totals = (Totals) byCustomer.get(pkCustomer);
            execute(conn, "INSERT INTO SM_STATUS (PK_FILE, PK_CUSTOMER, EARLIEST_TS, LATEST_TS, NUM_RECS, SENT_FLAG) "
                    + "VALUES (?, ?, ?, ?, ?, 'U')", new Object[] { pkFile, pkCustomer, totals.earliest, totals.latest,
                    Integer.valueOf(totals.count) });
        }
        for (Iterator i = byDay.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            Object[] params = new Object[] { Integer.valueOf(((Totals) byDay.get(key)).count), Integer.valueOf(key.split(" ")[0]),
                    getPKSwitch(), day.parse(key.split(" ")[1]) };
            if (execute(conn, "UPDATE SM_COLL_COUNT SET NUM_RECS = NUM_RECS + ? WHERE PK_CUSTOMER = ? AND PK_SWITCH = ? "
                    + "AND COLLECT_DATE = ?", params) == 0) {
                execute(conn, "INSERT INTO SM_COLL_COUNT (NUM_RECS, PK_CUSTOMER, PK_SWITCH, COLLECT_DATE) VALUES (?, ?, ?, ?)", params);
            }
        }
        Log.info("Loaded " + records.size() + " call records of switch " + getSwitchID() + " from " + name);
    }

    /** The earliest start, the latest end and the number of some call records. */
    private static class Totals {
        Date earliest;
        Date latest;
        int count;

        static Totals of(Map totals, Object key) {
            if (!totals.containsKey(key)) {
                totals.put(key, new Totals());
            }
            return (Totals) totals.get(key);
        }

        void add(CallRecord record) {
            earliest = earliest == null || record.start.before(earliest) ? record.start : earliest;
            latest = latest == null || record.end.after(latest) ? record.end : latest;
            count++;
        }
    }

    private static Integer pkCustomer(Connection conn, String customer) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement("SELECT PK_CUSTOMER FROM AD_CUST WHERE CUSTOMER = ?");
        ResultSet rset = null;
        try {
            stmt.setString(1, customer);
            rset = stmt.executeQuery();
            return rset.next() ? Integer.valueOf(rset.getInt(1)) : null;
        } finally {
            DBUtil.close(null, rset, stmt);
        }
    }

    private static int execute(Connection conn, String qry, Object[] params) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(qry);
        try {
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null) {
                    stmt.setNull(i + 1, Types.VARCHAR);
                } else {
                    stmt.setObject(i + 1, params[i] instanceof Date ? new Timestamp(((Date) params[i]).getTime()) : params[i]);
                }
            }
            return stmt.executeUpdate();
        } finally {
            DBUtil.close(null, null, stmt);
        }
    }
}
