/*
 * Maps a switch's collection settings to and from C3_COLSTAT rows keyed by switch and collect
 * type. A single FIELDS list drives the SELECT and the INSERT, and, rewritten into assignments,
 * the UPDATE. params lists the values in that order followed by the two key columns, so both
 * writes bind the same 22-element array. Rows are read as children of a Switch or by a query tail.
 * Reading by key always throws, and deleting by key does nothing.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CollectionParameters;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;

/**
 * Persister of CollectionParameters: the data collection set up for a switch, one C3_COLSTAT row per
 * switch and collect type (SMDR, OM, KT, AMA, RADIUS), read as children of the switch. The running
 * collector's process id is its SEQ; STATUS and STATUS_TS are also written by the collectors.
 */
public class DBCollectionParameters extends PersisterImpl {

    /**
     * This order fixes the order of reads in toBOCollection and of values in params. Any column
     * added here must go into both at the same position.
     */
    private static final String FIELDS = "SWITCH_TYPE, STATUS, STATUS_MESSAGE, AUTO_COLLECT, AUTO_START, "
            + "COLLECT_TIMEOUT, FILE_PATH, SOCKET_NUMBER, SECRET, SOURCE_IP, RECOVER_RETRY_LIMIT, RECOVER_TIMEOUT, "
            + "SVC, OM_TAPE_SUPPRESSION, TIME_TO_FILE, SEQ, CHECKPOINT_THRESHOLD, CHANGE_RO, ALARM_TIMEOUT, "
            + "STREAM_NUMBER";

    @Override
    protected String getBaseReadQuery() {
        // The query ends in WHERE, so every tail must start with a condition, as the child tail
        // does.
        return "SELECT PK_SWITCH, COLLECTTYPE, " + FIELDS + " FROM C3_COLSTAT WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        return "PK_SWITCH = ? ORDER BY COLLECTTYPE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns are read by a running index: PK_SWITCH and COLLECTTYPE first, then the
            // FIELDS columns in order.
            int i = 1;
            CollectionParameters cp = new CollectionParameters();
            cp.pkSwitch = DBUtil.getInteger(rset, i++);
            cp.getKey().collectType = rset.getString(i++);
            cp.switchType = rset.getString(i++);
            cp.status = rset.getString(i++);
            cp.statusMessage = rset.getString(i++);
            cp.autoCollect = DBUtil.getBoolean(rset.getString(i++));
            cp.autoStart = DBUtil.getBoolean(rset.getString(i++));
            cp.collectTimeout = DBUtil.getInteger(rset, i++);
            cp.filePath = rset.getString(i++);
            String socket = rset.getString(i++);
            // SOCKET_NUMBER is read as text and trimmed before parsing, so " 5000 " gives 5000 and
            // null stays null. Text that is not a number makes Integer.valueOf throw
            // NumberFormatException out of the read.
            cp.socketNumber = socket == null ? null : Integer.valueOf(socket.trim());
            cp.secret = rset.getString(i++);
            cp.sourceIP = rset.getString(i++);
            cp.recoverRetryLimit = DBUtil.getInteger(rset, i++);
            cp.recoverTimeout = DBUtil.getInteger(rset, i++);
            cp.svc = DBUtil.getInteger(rset, i++);
            cp.omTapeSuppression = DBUtil.getBoolean(rset.getString(i++));
            cp.timeToFile = DBUtil.getInteger(rset, i++);
            String seq = rset.getString(i++);
            // SEQ is handled the same way as SOCKET_NUMBER: the trimmed text is parsed into the
            // process id, and null stays null.
            cp.processId = seq == null ? null : Integer.valueOf(seq.trim());
            cp.checkpointThreshold = DBUtil.getInteger(rset, i++);
            cp.changeRO = DBUtil.getBoolean(rset.getString(i++));
            cp.alarmTimeout = DBUtil.getInteger(rset, i++);
            cp.streamNumber = DBUtil.getInteger(rset, i++);
            ret.add(cp);
        }
        return ret;
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // Every key lookup fails with NoSuchBOException, so callers must read through the switch
        // or a query tail.
        throw new NoSuchBOException("DBCollectionParameters.read: read with the switch, or by a query tail");
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO C3_COLSTAT (" + FIELDS + ", PK_SWITCH, COLLECTTYPE) VALUES "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params((CollectionParameters) bo),
                "collection parameters");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // replace turns "A, B, C" into "A = ?, B = ?, C", and the appended " = ?" completes the
        // last column. The result is one assignment per field, followed by the two key conditions.
        DBStatements.execute("UPDATE C3_COLSTAT SET " + FIELDS.replace(", ", " = ?, ")
                + " = ? WHERE PK_SWITCH = ? AND COLLECTTYPE = ?", params((CollectionParameters) bo),
                "collection parameters");
    }

    private Object[] params(CollectionParameters cp) {
        // The booleans are boxed, and the socket number and process id are written back as
        // strings, matching how they are read. pkSwitch and collectType come last, fitting the end
        // of the INSERT column list and the WHERE of the UPDATE.
        return new Object[] { cp.switchType, cp.status, cp.statusMessage, Boolean.valueOf(cp.autoCollect),
                Boolean.valueOf(cp.autoStart), cp.collectTimeout, cp.filePath,
                cp.socketNumber == null ? null : cp.socketNumber.toString(), cp.secret, cp.sourceIP,
                cp.recoverRetryLimit, cp.recoverTimeout, cp.svc, Boolean.valueOf(cp.omTapeSuppression),
                cp.timeToFile, cp.processId == null ? null : cp.processId.toString(), cp.checkpointThreshold,
                Boolean.valueOf(cp.changeRO), cp.alarmTimeout, cp.streamNumber, cp.pkSwitch,
                cp.getKey().collectType };
    }

    /**
     * The key holds only the collect type and names no switch, so nothing is deleted by key; a
     * switch's rows go with the switch (DBSwitch.delete).
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
    }
}
