/*
 * Maps IN_SC_GRP rows to SpeedCallGroup objects keyed by a SID, loading each group's member
 * customers as children after the group rows are read. Create assigns a SID when none is set.
 * Create and update write the group row first, then stamp the group's SID onto each member through
 * setCustomersGroup. Delete removes members before the group.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SpeedCallGroup;
import strata.common.bo.SpeedCallGroupBOKey;
import strata.common.bo.SpeedCallGroupCustomer;
import strata.common.service.log.Log;

/**
 * Persister of SpeedCallGroup: one IN_SC_GRP row (query tails name its columns, such as
 * "pk_switch = 5"), with its member customers (IN_SC_GRP_CUST) as children.
 */
public class DBSpeedCallGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends in WHERE: read(BOKey) adds the SID condition, and other callers pass a
        // condition of their own.
        return "SELECT SC_GRP_SID, PK_SWITCH, SC_GRP_NAME FROM IN_SC_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "SC_GRP_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((SpeedCallGroupBOKey) key).scGrpSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "speed call group"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSpeedCallGroup.read: " + ((SpeedCallGroupBOKey) key).scGrpSID);
            }
            // The first matching row is returned with its customers already read.
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSpeedCallGroup.read");
            throw new PersisterException(e, "speed call group");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SpeedCallGroup group = new SpeedCallGroup();
            group.getKey().scGrpSID = DBUtil.getInteger(rset, 1);
            group.pkSwitch = DBUtil.getInteger(rset, 2);
            group.name = rset.getString(3);
            ret.add(group);
        }
        // The group result set is closed before the per-group customer queries run.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            SpeedCallGroup group = (SpeedCallGroup) iter.next();
            try {
                // A failure for any group is logged with its SID and ends the whole read as
                // PersisterException.
                group.customers = readChildren(group, SpeedCallGroupCustomer.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the customers of speed call group " + group.getKey().scGrpSID);
                throw new PersisterException(e, "speed call group");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SpeedCallGroup group = (SpeedCallGroup) bo;
        // Only a null SID is replaced. It must be set before params and setCustomersGroup read it.
        if (group.getKey().scGrpSID == null) {
            group.getKey().scGrpSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_SC_GRP (PK_SWITCH, SC_GRP_NAME, SC_GRP_SID) VALUES (?, ?, ?)",
                params(group), "speed call group");
        // Runs after the insert, so members get the SID the row was stored with.
        setCustomersGroup(group);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SpeedCallGroup group = (SpeedCallGroup) bo;
        // The SID, last in params, binds to WHERE; PK_SWITCH and the name are set.
        DBStatements.execute("UPDATE IN_SC_GRP SET PK_SWITCH = ?, SC_GRP_NAME = ? WHERE SC_GRP_SID = ?",
                params(group), "speed call group");
        setCustomersGroup(group);
    }

    /**
     * The member customers carry the group's SID in their key.
     */
    private void setCustomersGroup(SpeedCallGroup group) {
        for (Iterator iter = group.customers.iterator(); iter.hasNext();) {
            SpeedCallGroupCustomer member = (SpeedCallGroupCustomer) iter.next();
            // The SID is written before propagateParentSID is called, so that call sees the
            // group's current SID.
            member.scGrpSID = group.getKey().scGrpSID;
            member.propagateParentSID();
        }
    }

    private Object[] params(SpeedCallGroup group) {
        // This order fits both statements: the INSERT lists SC_GRP_SID last, and UPDATE binds it
        // in WHERE.
        return new Object[] { group.pkSwitch, group.name, group.getKey().scGrpSID };
    }

    /**
     * Deletes the speed call group with its member customers.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((SpeedCallGroupBOKey) key).scGrpSID };
        // Members are deleted first, by the group SID they hold; the same array binds both
        // statements.
        DBStatements.execute("DELETE FROM IN_SC_GRP_CUST WHERE SC_GRP_SID = ?", params, "speed call group");
        DBStatements.execute("DELETE FROM IN_SC_GRP WHERE SC_GRP_SID = ?", params, "speed call group");
    }
}
