/*
 * Maps IN_CICM rows, CICM hosts with their connection and proxy settings, to CICM objects and
 * back. FIELDS lists the non-key columns once, and every statement is built from it. read puts it
 * after CICM_SID, create adds CICM_SID last, and update turns it into a SET list. params gives the
 * values in FIELDS order with the SID last, which fits both the INSERT and the UPDATE.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CICM;
import strata.common.bo.CICMBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of CICM: one IN_CICM row, a CICM host and how to reach it (query tails name its columns,
 * such as "cicm_sid=5").
 */
public class DBCICM extends PersisterImpl {

    /**
     * This column order must match params and the column indexes in toBOCollection, since all
     * three rely on it.
     */
    private static final String FIELDS = "NAME, DESCRIPTION, IP_ADDRESS, PORT, USERNAME, PASSWORD, GATEWAY_NAME, "
            + "PROXY_HOST, PROXY_PORT, USE_PROXY";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CICM_SID, " + FIELDS + " FROM IN_CICM WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "CICM_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((CICMBOKey) key).cicmSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "CICM"));
            // A missing SID becomes NoSuchBOException, which the SQLException catch does not
            // touch; only the first of several rows is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBCICM.read: " + ((CICMBOKey) key).cicmSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCICM.read");
            throw new PersisterException(e, "CICM");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            CICM cicm = new CICM();
            cicm.getKey().cicmSID = DBUtil.getInteger(rset, i++);
            cicm.name = rset.getString(i++);
            cicm.description = rset.getString(i++);
            cicm.ipAddress = rset.getString(i++);
            // rset.getInt gives 0 for a NULL PORT, and the same holds for PROXY_PORT below.
            cicm.port = rset.getInt(i++);
            cicm.username = rset.getString(i++);
            cicm.password = rset.getString(i++);
            cicm.gatewayName = rset.getString(i++);
            cicm.proxyHost = rset.getString(i++);
            cicm.proxyPort = rset.getInt(i++);
            // Only the exact string Y counts as true; NULL or any other value reads as false.
            cicm.useProxy = "Y".equals(rset.getString(i++));
            ret.add(cicm);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        CICM cicm = (CICM) bo;
        if (cicm.getKey().cicmSID == null) {
            cicm.getKey().cicmSID = new Integer(createSID());
        }
        // Eleven placeholders: the ten FIELDS columns, then CICM_SID.
        DBStatements.execute("INSERT INTO IN_CICM (" + FIELDS + ", CICM_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                params(cicm), "CICM");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The replace turns "NAME, DESCRIPTION, ..." into "NAME = ?, DESCRIPTION = ?, ..."; the
        // appended " = ?" covers the last field, USE_PROXY, giving ten SET placeholders before the
        // key.
        DBStatements.execute("UPDATE IN_CICM SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE CICM_SID = ?",
                params((CICM) bo), "CICM");
    }

    private Object[] params(CICM cicm) {
        // The port numbers are boxed, and useProxy is passed as a Boolean, which leaves its column
        // form to DBStatements; the SID comes last.
        return new Object[] { cicm.name, cicm.description, cicm.ipAddress, new Integer(cicm.port), cicm.username,
                cicm.password, cicm.gatewayName, cicm.proxyHost, new Integer(cicm.proxyPort),
                Boolean.valueOf(cicm.useProxy), cicm.getKey().cicmSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_CICM WHERE CICM_SID = ?", new Object[] { ((CICMBOKey) key).cicmSID },
                "CICM");
    }
}
