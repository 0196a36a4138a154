/*
 * Maps IN_IAD rows to IAD objects and back, with the column list FIELDS shared by the read, insert
 * and update statements so the three stay aligned. Reads come either as children of a Switch,
 * selected by its switch key and sorted by IAD number, or singly by IAD SID through readSingle.
 * Create always draws a new SID, update rewrites all 21 columns, and delete removes the IAD's
 * IN_OE_IAD links before the IAD row itself.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.IAD;
import strata.common.bo.IADBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;

/**
 * Persister of IAD: the integrated access devices of a CopperCom gateway switch, one IN_IAD row
 * each, read as children of the switch. Deleting one deletes its OE links (IN_OE_IAD).
 */
public class DBIAD extends PersisterImpl {

    /**
     * The order here is binding: toBOCollection reads columns 2 to 22 in this order after IAD_SID,
     * and params lists values in the same order, so adding or moving a column means changing all
     * three together.
     */
    private static final String FIELDS = "IAD_NUMBER, PK_SWITCH, PK_CUSTOMER, VIRTUAL_PATH_ID, VIRTUAL_CHANNEL_ID, "
            + "ATM_CARD_SLOT, ATM_PORT_NUMBER, ACCOUNT_INFO, BUFFER_MIN, BUFFER_MAX, HEARTBEAT_INTERVAL, "
            + "PROFILE_SOURCE, PROFILE_ID, CONFIGURATION_ID, IS_ACTIVE, MULTI_CELL, EOF_INTERVAL, HEARTBEAT_RETRY, "
            + "INTERFACE_GRP_SID, SERVICE_TYPE, MEDIA_ENCODING";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT IAD_SID, " + FIELDS + " FROM IN_IAD WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Completes the WHERE clause that the base query leaves open.
        return "PK_SWITCH = ? ORDER BY IAD_NUMBER";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        return readSingle("IAD_SID = " + DBUtil.q(((IADBOKey) key).iadSID));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            IAD iad = new IAD();
            // The counter i walks the columns in SELECT order, IAD_SID first, then FIELDS from
            // IAD_NUMBER to MEDIA_ENCODING.
            iad.getKey().iadSID = DBUtil.getInteger(rset, i++);
            iad.iadNumber = DBUtil.getInteger(rset, i++);
            iad.pkSwitch = DBUtil.getInteger(rset, i++);
            iad.pkCustomer = DBUtil.getInteger(rset, i++);
            iad.virtualPathID = DBUtil.getInteger(rset, i++);
            iad.virtualChannelID = DBUtil.getInteger(rset, i++);
            iad.atmCardSlot = DBUtil.getInteger(rset, i++);
            iad.atmPortNumber = DBUtil.getInteger(rset, i++);
            iad.accountInfo = rset.getString(i++);
            iad.bufferMin = DBUtil.getInteger(rset, i++);
            iad.bufferMax = DBUtil.getInteger(rset, i++);
            iad.heartbeatInterval = DBUtil.getInteger(rset, i++);
            iad.profileSource = rset.getString(i++);
            iad.profileID = DBUtil.getInteger(rset, i++);
            iad.configurationID = rset.getString(i++);
            // The two flags come back as strings and go through DBUtil.getBoolean, while params
            // writes them as Boolean objects.
            iad.isActive = DBUtil.getBoolean(rset.getString(i++));
            iad.multiCell = DBUtil.getBoolean(rset.getString(i++));
            iad.eofInterval = DBUtil.getInteger(rset, i++);
            iad.heartbeatRetry = DBUtil.getInteger(rset, i++);
            iad.interfaceGroupSID = DBUtil.getInteger(rset, i++);
            iad.serviceType = rset.getString(i++);
            iad.mediaEncoding = rset.getString(i++);
            ret.add(iad);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ((IAD) bo).getKey().iadSID = new Integer(createSID());
        // The line above always replaces the key's SID with a fresh one; the 22 placeholders take
        // the 21 FIELDS values and then that SID.
        DBStatements.execute("INSERT INTO IN_IAD (" + FIELDS + ", IAD_SID) VALUES "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params((IAD) bo), "IAD");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // replace turns "IAD_NUMBER, PK_SWITCH, ..." into "IAD_NUMBER = ?, PK_SWITCH = ?, ...",
        // and the appended " = ?" closes the last column, giving 21 SET placeholders before the
        // SID in the WHERE clause, the same order params uses.
        DBStatements.execute("UPDATE IN_IAD SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE IAD_SID = ?",
                params((IAD) bo), "IAD");
    }

    private Object[] params(IAD iad) {
        return new Object[] { iad.iadNumber, iad.pkSwitch, iad.pkCustomer, iad.virtualPathID, iad.virtualChannelID,
                iad.atmCardSlot, iad.atmPortNumber, iad.accountInfo, iad.bufferMin, iad.bufferMax,
                iad.heartbeatInterval, iad.profileSource, iad.profileID, iad.configurationID,
                Boolean.valueOf(iad.isActive), Boolean.valueOf(iad.multiCell), iad.eofInterval, iad.heartbeatRetry,
                iad.interfaceGroupSID, iad.serviceType, iad.mediaEncoding, iad.getIADSID() };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = { ((IADBOKey) key).iadSID };
        // The links go first, matched on the same SID, so no IN_OE_IAD row is left naming a
        // removed IAD.
        DBStatements.execute("DELETE FROM IN_OE_IAD WHERE IAD_SID = ?", sid, "IAD");
        DBStatements.execute("DELETE FROM IN_IAD WHERE IAD_SID = ?", sid, "IAD");
    }
}
