/*
 * Stores auth codes in IN_AUTH_CODE, one row per AUTH_SID, and turns rows back into AuthCode
 * objects. The FIELDS list drives all three statements: read prefixes each name with the alias,
 * insert appends AUTH_SID, and update turns the names into assignments. So params must list its
 * values in FIELDS order, followed by AUTH_SID. Before a write, params also stores the code's
 * config tree and copies its SID into CONFIG_SID.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of AuthCode: one IN_AUTH_CODE row, read as "a" (query tails name its columns, with or
 * without that alias, such as "a.PK_SWITCH = '5' AND auth_grp='G1'"), with its config tree (the
 * A2 code's authorized services) by CONFIG_SID.
 */
public class DBAuthCode extends PersisterImpl {

    /**
     * Changing this list means changing the column reads in toBOCollection and the value order in
     * params to match.
     */
    private static final String FIELDS = "PK_SWITCH, AUTH_GRP, AUTH_CODE, DESCRIPTION, MFCOS, AFCOS, NCOS, "
            + "USE_ACCOUNT_CODE, SECURITY_CODE, FORMAT, SWITCHTYPE, AUTH_TYPE, FRL, AUTH_LEVEL, ACTIVE_DATE_TIME, "
            + "STATUS_CODE, CONFIG_SID";

    @Override
    protected String getBaseReadQuery() {
        // The replace puts the alias after each comma and the literal "a." covers the first name,
        // so "PK_SWITCH, AUTH_GRP" becomes "a.PK_SWITCH, a.AUTH_GRP"; AUTH_SID is selected ahead
        // of them.
        return "SELECT a.AUTH_SID, a." + FIELDS.replace(", ", ", a.") + " FROM IN_AUTH_CODE a WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "a.AUTH_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((AuthCodeBOKey) key).authSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "auth code"));
            if (ret.isEmpty()) {
                // An unknown SID is reported as NoSuchBOException, which DBAuthCodeAction.readCode
                // takes to mean the code is gone.
                throw new NoSuchBOException("DBAuthCode.read: " + ((AuthCodeBOKey) key).authSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBAuthCode.read");
            throw new PersisterException(e, "auth code");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column 1 is AUTH_SID, then the FIELDS columns follow in order, 18 in all, so each
            // read advances i by one.
            int i = 1;
            AuthCode code = new AuthCode();
            code.getKey().authSID = DBUtil.getInteger(rset, i++);
            code.pkSwitch = DBUtil.getInteger(rset, i++);
            code.authGroupCode = rset.getString(i++);
            code.authCode = rset.getString(i++);
            code.description = rset.getString(i++);
            code.mfcos = DBUtil.getInteger(rset, i++);
            code.afcos = DBUtil.getInteger(rset, i++);
            code.ncos = DBUtil.getInteger(rset, i++);
            // Only the exact string "Y" counts as true; null or any other value gives false.
            code.useAccountCode = "Y".equals(rset.getString(i++));
            code.securityCode = DBUtil.getInteger(rset, i++);
            code.format = rset.getString(i++);
            code.switchType = rset.getString(i++);
            code.authType = rset.getString(i++);
            code.frl = DBUtil.getInteger(rset, i++);
            code.authLevel = rset.getString(i++);
            code.activeDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            // STATUS_CODE is read with getInt, so a SQL NULL becomes 0.
            code.statusCode = rset.getInt(i++);
            code.configSID = DBUtil.getInteger(rset, i++);
            ret.add(code);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        AuthCode code = (AuthCode) bo;
        // A SID already set on the key is kept, so the caller can choose it.
        if (code.getKey().authSID == null) {
            code.getKey().authSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_AUTH_CODE (" + FIELDS + ", AUTH_SID) VALUES "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(code), "auth code");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The replace yields "PK_SWITCH = ?, AUTH_GRP = ?, ...", and the appended " = ?" closes
        // the last name, CONFIG_SID; AUTH_SID then fills the WHERE.
        DBStatements.execute("UPDATE IN_AUTH_CODE SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE AUTH_SID = ?",
                params((AuthCode) bo), "auth code");
    }

    private Object[] params(AuthCode code) throws PersisterException {
        // the code's config tree (a reference, so the storer does not walk it) is stored with it
        if (code.p_config != null) {
            DBSwitchEntityConfig.storeConfigTree(code.p_config, "auth code config");
            // The SID is read only after the tree is stored; with no tree, the configSID the code
            // already holds is written as it is.
            code.configSID = code.p_config.getSID();
        }
        return new Object[] { code.pkSwitch, code.authGroupCode, code.authCode, code.description, code.mfcos,
                code.afcos, code.ncos, Boolean.valueOf(code.useAccountCode), code.securityCode, code.format,
                code.switchType, code.authType, code.frl, code.authLevel, code.activeDateTime,
                new Integer(code.statusCode), code.configSID, code.getKey().authSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_AUTH_CODE WHERE AUTH_SID = ?",
                new Object[] { ((AuthCodeBOKey) key).authSID }, "auth code");
    }
}
