/*
 * Stores the links between ICM groups and IDPs, one row per triple of group name, switch and IDP.
 * The triple is the whole key, so create and delete both bind it through keyParams in the same
 * order. Links are read as children of an IDP, selected by its IDP key and sorted by group name.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ICMGroupIDP;
import strata.common.bo.ICMGroupIDPBOKey;
import strata.common.bo.IDP;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of ICMGroupIDP: one IN_ICMGROUP_IDP row linking an ICM group of a switch to an IDP
 * (query tails name its columns, such as "pk_idp = 5 AND pk_switch = 7"). The row is all key, so an
 * update has nothing to change.
 */
public class DBICMGroupIDP extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT ICM_GRP_NAME, PK_SWITCH, PK_IDP FROM IN_ICMGROUP_IDP WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Completes the base query's open WHERE; setChildReadParameters binds the parent IDP's key
        // to its one placeholder.
        return "PK_IDP = ? ORDER BY ICM_GRP_NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((IDP) parentBO).getKey().pkIDP, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            ICMGroupIDP link = new ICMGroupIDP();
            link.getKey().ICMGroupName = rset.getString(1);
            link.getKey().pkSwitch = DBUtil.getInteger(rset, 2);
            link.getKey().pkIDP = DBUtil.getInteger(rset, 3);
            ret.add(link);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_ICMGROUP_IDP (ICM_GRP_NAME, PK_SWITCH, PK_IDP) VALUES (?, ?, ?)",
                keyParams(((ICMGroupIDP) bo).getKey()), "ICM group IDP");
    }

    /**
     * Does nothing: every column is part of the key, so there is no non-key value to write; moving
     * a link takes a delete of the old triple and a create of the new one.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    /**
     * The order matches both the INSERT column list and the DELETE's WHERE clause.
     */
    private static Object[] keyParams(ICMGroupIDPBOKey key) {
        return new Object[] { key.ICMGroupName, key.pkSwitch, key.pkIDP };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_ICMGROUP_IDP WHERE ICM_GRP_NAME = ? AND PK_SWITCH = ? AND PK_IDP = ?",
                keyParams((ICMGroupIDPBOKey) key), "ICM group IDP");
    }
}
