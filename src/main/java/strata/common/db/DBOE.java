/*
 * Moves end points between IN_OE rows and OE objects, keyed by OE_SID. Create assigns a fresh SID
 * from createSID before inserting, and create and update share one parameter array with the SID
 * last. Reads by key and by condition both append to the same SELECT, and toBOCollection maps the
 * rows by position. canReallocateEndpoint is a separate check that counts IN_STATION rows
 * referring to an end point, on a connection the caller supplies.
 */
package strata.common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of OE (an end point of a switch): one IN_OE row (query tails name its columns, such
 * as "CODE = 'x' AND pk_switch = 5").
 */
public class DBOE extends PersisterImpl {

    /**
     * The column order here must match the running index in toBOCollection, from OE_SID at 1 to
     * ALTERNATE_LEN at 9.
     */
    private static final String READ_QUERY = "SELECT OE_SID, CODE, PK_SWITCH, SWITCHTYPE, LINE_CARD_CODE, "
            + "PK_CUSTOMER, PK_SERVICE_PROVIDER, TYPE, ALTERNATE_LEN FROM IN_OE WHERE ";

    /**
     * An end point may be given to another service provider or customer only while no station
     * uses it.
     */
    public static boolean canReallocateEndpoint(OE oe, Connection conn) throws PersisterException {
        // Counts the station rows that refer to this end point's SID.
        String qry = "SELECT COUNT(*) FROM IN_STATION WHERE OE_SID = ?";
        PreparedStatement stmt = null;
        try {
            // The method is static and runs on the connection passed in, so no persister instance
            // is needed.
            stmt = conn.prepareStatement(qry);
            DBStatements.bind(stmt, 1, oe.getKey().oeSID);
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "end point");
            // True only when the count row exists and holds zero; for example, two stations on one
            // SID give a count of 2 and so false.
            return rset.next() && rset.getInt(1) == 0;
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBOE.canReallocateEndpoint");
            throw new PersisterException(e, "end point");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public void create(BO bo) throws PersisterException {
        OE oe = (OE) bo;
        // The new SID is written into the caller's OE before the insert, so after create the
        // object carries its row's key.
        oe.getKey().oeSID = new Integer(createSID());
        DBStatements.execute("INSERT INTO IN_OE (CODE, PK_SWITCH, SWITCHTYPE, LINE_CARD_CODE, PK_CUSTOMER, "
                + "PK_SERVICE_PROVIDER, TYPE, ALTERNATE_LEN, OE_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                params(oe), "end point");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_OE SET CODE = ?, PK_SWITCH = ?, SWITCHTYPE = ?, LINE_CARD_CODE = ?, "
                + "PK_CUSTOMER = ?, PK_SERVICE_PROVIDER = ?, TYPE = ?, ALTERNATE_LEN = ? WHERE OE_SID = ?",
                params((OE) bo), "end point");
    }

    /**
     * The SID comes last because it is the final INSERT column and the UPDATE's WHERE value, so
     * one array serves both.
     */
    private Object[] params(OE oe) {
        return new Object[] { oe.code, oe.pkSwitch, oe.switchTypeCode, oe.lineCardCode, oe.pkCustomer,
                oe.pkServiceProvider, oe.type, oe.alternateLen, oe.getKey().oeSID };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        Integer sid = ((OEBOKey) key).oeSID;
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + "OE_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { sid });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "end point"));
            // No row gives NoSuchBOException showing the SID; when several rows match, the first
            // is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBOE.read: OE_SID = " + sid);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBOE.read");
            throw new PersisterException(e, "end point");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            // A plain Statement is used because the tail is free text. For example, "pk_customer =
            // 7" is appended after WHERE and reads that customer's end points.
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "end point"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBOE.read");
            throw new PersisterException(e, "end point");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The index advances with each field read, so fields must be read in the SELECT's
            // column order; a new column needs a new read at the matching place.
            int i = 1;
            OE oe = new OE(DBUtil.getInteger(rset, i++));
            oe.code = rset.getString(i++);
            oe.pkSwitch = DBUtil.getInteger(rset, i++);
            oe.switchTypeCode = rset.getString(i++);
            oe.lineCardCode = rset.getString(i++);
            oe.pkCustomer = DBUtil.getInteger(rset, i++);
            oe.pkServiceProvider = DBUtil.getInteger(rset, i++);
            oe.type = rset.getString(i++);
            oe.alternateLen = rset.getString(i++);
            ret.add(oe);
        }
        // Closed here so callers get only the built collection.
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_OE WHERE OE_SID = ?", new Object[] { ((OEBOKey) key).oeSID },
                "end point");
    }
}
