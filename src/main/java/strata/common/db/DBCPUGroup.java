/*
 * Maps IN_CPU_GRP rows, CPU groups of a customer on a switch, to CPUGroup objects and back, one
 * row per object with no children. read binds the SID after the base query's open WHERE and hands
 * the rows to toBOCollection. create assigns a SID when one is missing. create and update share
 * params, whose order fits both statements, and delete removes one row by SID.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CPUGroup;
import strata.common.bo.CPUGroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of CPUGroup: one IN_CPU_GRP row, a CPU group of a customer on a switch (query tails
 * name its columns, such as "pk_switch = 5").
 */
public class DBCPUGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Ends in WHERE so callers append the condition, as read does with the SID.
        return "SELECT CPU_GRP_SID, CPU_GRP_NAME, PK_CUSTOMER, PK_SWITCH FROM IN_CPU_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "CPU_GRP_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((CPUGroupBOKey) key).cpuGrpSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "CPU group"));
            // No match becomes NoSuchBOException, which passes the SQLException catch; when
            // several rows match, the first wins.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBCPUGroup.read: " + ((CPUGroupBOKey) key).cpuGrpSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCPUGroup.read");
            throw new PersisterException(e, "CPU group");
        } finally {
            // Closes the statement on every path, including the not-found one.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            CPUGroup group = new CPUGroup();
            group.getKey().cpuGrpSID = DBUtil.getInteger(rset, 1);
            group.name = rset.getString(2);
            group.pkCustomer = DBUtil.getInteger(rset, 3);
            // Columns are read by position, so the SELECT list order must stay in step.
            group.pkSwitch = DBUtil.getInteger(rset, 4);
            ret.add(group);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        CPUGroup group = (CPUGroup) bo;
        // A preset SID is kept; only a null one gets a value from createSID.
        if (group.getKey().cpuGrpSID == null) {
            group.getKey().cpuGrpSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_CPU_GRP (CPU_GRP_NAME, PK_CUSTOMER, PK_SWITCH, CPU_GRP_SID) "
                + "VALUES (?, ?, ?, ?)", params(group), "CPU group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CPU_GRP SET CPU_GRP_NAME = ?, PK_CUSTOMER = ?, PK_SWITCH = ? "
                + "WHERE CPU_GRP_SID = ?", params((CPUGroup) bo), "CPU group");
    }

    private Object[] params(CPUGroup group) {
        // Name, customer and switch, then the SID: this is the INSERT column order and also the
        // UPDATE's three SET placeholders followed by its WHERE key.
        return new Object[] { group.name, group.pkCustomer, group.pkSwitch, group.getKey().cpuGrpSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_CPU_GRP WHERE CPU_GRP_SID = ?",
                new Object[] { ((CPUGroupBOKey) key).cpuGrpSID }, "CPU group");
    }
}
