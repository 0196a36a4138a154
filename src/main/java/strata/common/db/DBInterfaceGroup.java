/*
 * Maps IN_INTERFACE_GRP rows to InterfaceGroup objects, read either as children of a Switch,
 * sorted by group number, or singly by SID through readSingle. Create always assigns a fresh SID
 * and then shares the private update(bo, qry) with update, since both statements bind number,
 * switch key and SID in that order.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.InterfaceGroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;

/**
 * Persister of InterfaceGroup: the interface groups of a CopperCom gateway switch, one
 * IN_INTERFACE_GRP row each, read as children of the switch.
 */
public class DBInterfaceGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT INTERFACE_GRP_SID, INTERFACE_GRP_NUMBER, PK_SWITCH FROM IN_INTERFACE_GRP WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Completes the base query's open WHERE; the parent switch's key fills its one
        // placeholder.
        return "PK_SWITCH = ? ORDER BY INTERFACE_GRP_NUMBER";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The SID is joined into the condition text through DBUtil.q rather than bound as a
        // parameter.
        return readSingle("INTERFACE_GRP_SID = " + DBUtil.q(((InterfaceGroupBOKey) key).interfaceGroupSID));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            InterfaceGroup group = new InterfaceGroup();
            group.getKey().interfaceGroupSID = DBUtil.getInteger(rset, 1);
            group.interfaceGroupNumber = DBUtil.getInteger(rset, 2);
            group.pkSwitch = DBUtil.getInteger(rset, 3);
            ret.add(group);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        InterfaceGroup group = (InterfaceGroup) bo;
        // Any SID already on the key is replaced, so the insert always writes a newly drawn one.
        group.getKey().interfaceGroupSID = new Integer(createSID());
        update(bo, "INSERT INTO IN_INTERFACE_GRP (INTERFACE_GRP_NUMBER, PK_SWITCH, INTERFACE_GRP_SID) VALUES (?, ?, ?)");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        update(bo, "UPDATE IN_INTERFACE_GRP SET INTERFACE_GRP_NUMBER = ?, PK_SWITCH = ? WHERE INTERFACE_GRP_SID = ?");
    }

    /**
     * Binds the three values in the same order for both statements: in the INSERT the SID fills
     * the last column, in the UPDATE the WHERE clause; callers must pass an InterfaceGroup.
     */
    private void update(BO bo, String qry) throws PersisterException {
        InterfaceGroup group = (InterfaceGroup) bo;
        DBStatements.execute(qry, new Object[] { group.interfaceGroupNumber, group.pkSwitch,
                group.getKey().interfaceGroupSID }, "interface group");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_INTERFACE_GRP WHERE INTERFACE_GRP_SID = ?",
                new Object[] { ((InterfaceGroupBOKey) key).interfaceGroupSID }, "interface group");
    }
}
