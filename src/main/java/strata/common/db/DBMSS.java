/*
 * Reads and writes MSS groups keyed by group name and switch key, each with its customer list.
 * toBOCollection builds every group from the rows and closes the result set. It then fills each
 * group's customers through readChildren. Create and update first copy the group's key into each
 * customer's key via params. Delete clears the customer rows before the group row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.MSS;
import strata.common.bo.MSSBOKey;
import strata.common.bo.MSSCust;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of MSS: one IN_MSS row, an MSS group of a switch (query tails name its columns, such as
 * " PK_SWITCH = 5"), with its customers (IN_MSS_CUST) as children.
 */
public class DBMSS extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT MSS_GRP_NAME, PK_SWITCH, CUSTOMER_GROUP FROM IN_MSS WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Placeholders are group name then switch, the order keyParams returns.
            String qry = getBaseReadQuery() + "MSS_GRP_NAME = ? AND PK_SWITCH = ?";
            stmt = DBStatements.prepare(qry, keyParams((MSSBOKey) key));
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "MSS group"));
            // An empty result becomes NoSuchBOException naming the group; when several rows match,
            // only the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBMSS.read: " + ((MSSBOKey) key).MSSGroupName);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBMSS.read");
            throw new PersisterException(e, "MSS group");
        } finally {
            DBUtil.close(stmt);
        }
    }

    private static Object[] keyParams(MSSBOKey key) {
        return new Object[] { key.MSSGroupName, key.pkSwitch };
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            MSS mss = new MSS();
            mss.getKey().MSSGroupName = rset.getString(1);
            mss.getKey().pkSwitch = DBUtil.getInteger(rset, 2);
            mss.customerGroup = rset.getString(3);
            ret.add(mss);
        }
        // Closed before the child reads start, so each readChildren call runs its own query after
        // this cursor is finished.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            MSS mss = (MSS) iter.next();
            // Any failure in a child read is logged with the group name and aborts the whole read
            // as a PersisterException.
            try {
                mss.customerAssociations = readChildren(mss, MSSCust.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the customers of MSS group " + mss.getMSSGroupName());
                throw new PersisterException(e, "MSS group");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_MSS (CUSTOMER_GROUP, MSS_GRP_NAME, PK_SWITCH) VALUES (?, ?, ?)",
                params((MSS) bo), "MSS group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_MSS SET CUSTOMER_GROUP = ? WHERE MSS_GRP_NAME = ? AND PK_SWITCH = ?",
                params((MSS) bo), "MSS group");
    }

    /**
     * The returned array puts CUSTOMER_GROUP first and the key last, so it fits both the INSERT
     * column list and the UPDATE's SET-then-WHERE order. For group "G1" on switch 5, it binds the
     * customer group, then "G1", then 5.
     */
    private Object[] params(MSS mss) {
        // the customers are stored after the group and name it in their own key
        for (Iterator i = mss.getMSSCusts().iterator(); i.hasNext();) {
            MSSCust cust = (MSSCust) i.next();
            cust.getKey().MSSGroupName = mss.getKey().MSSGroupName;
            cust.getKey().pkSwitch = mss.getKey().pkSwitch;
        }
        return new Object[] { mss.customerGroup, mss.getKey().MSSGroupName, mss.getKey().pkSwitch };
    }

    /**
     * Deletes the MSS group with its customers.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = keyParams((MSSBOKey) key);
        // Customer rows are removed first and the group row second, both bound with the same
        // name-and-switch array.
        DBStatements.execute("DELETE FROM IN_MSS_CUST WHERE MSS_GRP_NAME = ? AND PK_SWITCH = ?", params, "MSS group");
        DBStatements.execute("DELETE FROM IN_MSS WHERE MSS_GRP_NAME = ? AND PK_SWITCH = ?", params, "MSS group");
    }
}
