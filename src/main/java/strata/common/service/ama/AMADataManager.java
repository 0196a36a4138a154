/*
 * Reads one DN's call log entries from AM_DETAIL. The three public methods share a single query,
 * each passing its own condition and the number of placeholders it holds. query binds the DN to
 * every placeholder and turns each row into a CallLogEntry. It sets the direction of each entry by
 * comparing the DN with the row's originating number.
 */
package strata.common.service.ama;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import strata.common.db.DBUtil;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.ws.common.CallLogEntry;
import strata.ws.common.StrataWSException;

/**
 * Call logs of a user whom no session server serves, read from the AMA call records collected into
 * AM_DETAIL: the calls the DN made (Outgoing) and received (Incoming), newest first. Tandem,
 * conference, forwarded and inter-LATA legs are left out, as in the subscriber's call log data.
 */
public class AMADataManager
{
    private static final AMADataManager instance = new AMADataManager();

    /**
     * The text ends in "AND ", so each caller's condition completes the WHERE clause and must not
     * be empty.
     */
    private static final String QUERY = "SELECT call_ts, orig_dn, term_dn, call_duration FROM am_detail"
        + " WHERE call_type <> 'Tandem' AND call_type <> 'Conference' AND call_type <> 'CallForward'"
        + " AND call_type <> 'InterLATA' AND call_type IS NOT NULL AND ";

    public static AMADataManager getInstance()
    {
        return instance;
    }

    public CallLogEntry[] getCallLogs(String dn) throws StrataWSException
    {
        // Both placeholders get the same DN, so params is 2. Incoming rows are matched on
        // unpadded_term_dn, but the URI is read from term_dn.
        return query(dn, "(orig_dn = ? OR unpadded_term_dn = ?)", 2);
    }

    public CallLogEntry[] getIncomingCallLogs(String dn) throws StrataWSException
    {
        return query(dn, "unpadded_term_dn = ?", 1);
    }

    public CallLogEntry[] getOutgoingCallLogs(String dn) throws StrataWSException
    {
        return query(dn, "orig_dn = ?", 1);
    }

    private CallLogEntry[] query(String dn, String where, int params) throws StrataWSException
    {
        String qry = QUERY + where + " ORDER BY call_ts DESC";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<CallLogEntry> logs = new ArrayList<CallLogEntry>();
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry);
            // params must equal the number of "?" in the condition, or binding or execution fails.
            for (int i = 1; i <= params; i++) {
                stmt.setString(i, dn);
            }
            rs = DBUtil.executeQuery(stmt, qry, "AMA call logs");
            while (rs.next()) {
                // A row is Outgoing only when orig_dn equals the DN exactly, and its URI is then
                // term_dn. Otherwise it is Incoming with orig_dn as the URI. A call from the DN to
                // itself counts as Outgoing.
                boolean outgoing = dn.equals(rs.getString(2));
                CallLogEntry log = new CallLogEntry();
                Timestamp ts = rs.getTimestamp(1);
                if (ts != null) {
                    Calendar when = Calendar.getInstance();
                    when.setTime(ts);
                    log.setTimestamp(when);
                }
                log.setType(outgoing ? "Outgoing" : "Incoming");
                log.setUri(rs.getString(outgoing ? 3 : 2));
                String duration = rs.getString(4);
                // A duration stored as "12.7" becomes 12. A null duration becomes 0. A non-numeric
                // duration throws, and the whole call then fails.
                log.setDuration(duration == null ? 0 : (long) Double.parseDouble(duration.trim()));
                logs.add(log);
            }
        } catch (Exception e) {
            Log.error(e, "Error reading AMA call logs for " + dn);
            // Any failure discards the entries read so far.
            throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_CALLLOGS", e);
        } finally {
            DBUtil.close(conn, rs, stmt);
        }
        return logs.toArray(new CallLogEntry[logs.size()]);
    }
}
