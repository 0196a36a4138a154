/*
 * Maps SelfCareService objects to and from IN_SELFCARE rows through one column list, FIELDS,
 * shared by the select, insert and update. The column order in all three matches the order of the
 * reads in toBOCollection and of the setObject calls in execute. Create always assigns a new SID,
 * and delete binds only the SID.
 */
package strata.subscriber.selfcare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBUtil;

/**
 * Persister of SelfCareService: one IN_SELFCARE row (query tails name its columns, such as
 * "sso_uid='x'" or "selfcare_sid = 5"). Passwords are not kept here.
 */
public class DBSelfCareService extends PersisterImpl {

    /**
     * This order must match both the binding order in execute and the read order in
     * toBOCollection. The SID is left out so it can go first in the SELECT and last in the INSERT
     * and UPDATE.
     */
    private static final String FIELDS = "USERNAME, DEFINITION_LINK, PK_CUSTOMER, LOCALE, SSO_UID, SSO_ROLE";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SELFCARE_SID, " + FIELDS + " FROM IN_SELFCARE";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key's SID is put into the condition as it stands.
        return readSingle("SELFCARE_SID = " + ((SelfCareServiceBOKey) key).serviceSID);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // A running index follows the FIELDS order, starting with the SID at column 1.
            int i = 1;
            SelfCareService scs = new SelfCareService(new SelfCareServiceBOKey(DBUtil.getInteger(rset, i++)));
            scs.username = rset.getString(i++);
            scs.linkID = rset.getString(i++);
            scs.pkCustomer = DBUtil.getInteger(rset, i++);
            scs.locale = rset.getString(i++);
            scs.ssoUid = rset.getString(i++);
            scs.ssoRole = rset.getString(i++);
            ret.add(scs);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SelfCareService scs = (SelfCareService) bo;
        // Any SID already set is overwritten here, so every create makes a row with a new SID.
        scs.getKey().serviceSID = new Integer(createSID());
        // The six FIELDS columns plus SELFCARE_SID make seven placeholders, bound in that order by
        // execute.
        execute("INSERT INTO IN_SELFCARE (" + FIELDS + ", SELFCARE_SID) VALUES (?, ?, ?, ?, ?, ?, ?)", scs);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // replace turns "USERNAME, DEFINITION_LINK, …, SSO_ROLE" into "USERNAME = ?,
        // DEFINITION_LINK = ?, …, SSO_ROLE", and the appended " = ?" completes the last column.
        // That gives six SET placeholders and the WHERE SID as the seventh, the same binding order
        // as the INSERT.
        execute("UPDATE IN_SELFCARE SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE SELFCARE_SID = ?",
                (SelfCareService) bo);
    }

    /**
     * Binds the six fields in FIELDS order and then the SID, so any statement passed in must list
     * its placeholders in that order.
     */
    private void execute(String qry, SelfCareService scs) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            int i = 1;
            setObject(stmt, i++, scs.username, Types.VARCHAR);
            setObject(stmt, i++, scs.linkID, Types.VARCHAR);
            setObject(stmt, i++, scs.pkCustomer, Types.INTEGER);
            setObject(stmt, i++, scs.locale, Types.VARCHAR);
            setObject(stmt, i++, scs.ssoUid, Types.VARCHAR);
            setObject(stmt, i++, scs.ssoRole, Types.VARCHAR);
            setObject(stmt, i++, scs.getKey().serviceSID, Types.INTEGER);
        } catch (SQLException e) {
            // When binding fails, the statement is closed here, because executeCommand is never
            // reached.
            DBUtil.close(stmt);
            throw new PersisterException(e, "self care service");
        }
        DBUtil.executeCommand(stmt, qry, "self care service");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        String qry = "DELETE FROM IN_SELFCARE WHERE SELFCARE_SID = ?";
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            setObject(stmt, 1, ((SelfCareServiceBOKey) key).serviceSID, Types.INTEGER);
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw new PersisterException(e, "self care service");
        }
        // The statement is handed on only once binding has succeeded; on failure it is closed
        // above.
        DBUtil.executeCommand(stmt, qry, "self care service");
    }
}
