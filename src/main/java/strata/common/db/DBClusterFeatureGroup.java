/*
 * Maps IN_CLUSTER_FT_GRP rows, the cluster feature groups of a switch, to ClusterFeatureGroup
 * objects and back, each with its feature members. Rows from read or other queries go through
 * toBOCollection, which fills the group and then loads its members through readChildren. create
 * sets a SID when none is present. params, shared with update, stamps the group SID and switch
 * onto every member before the group row is written. delete works from the bottom up over three
 * tables: member property values, then members, then the group.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureGroupBOKey;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of ClusterFeatureGroup: one IN_CLUSTER_FT_GRP row, a cluster feature group of a switch
 * (query tails name its columns, such as "PK_SWITCH= 5"), with its feature members
 * (IN_CLUSTER_FT_MBR) as children.
 */
public class DBClusterFeatureGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The trailing WHERE lets callers supply any condition, such as the SID test in read.
        return "SELECT CLUSTER_FT_GRP_SID, PK_SWITCH, NAME FROM IN_CLUSTER_FT_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        // Taken before the try so the not-found message can use it.
        Integer sid = ((ClusterFeatureGroupBOKey) key).clusterFeatureGroupSID;
        try {
            String qry = getBaseReadQuery() + "CLUSTER_FT_GRP_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { sid });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "cluster feature group"));
            // No row becomes NoSuchBOException, which passes the SQLException catch untouched;
            // when several rows match, the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBClusterFeatureGroup.read: " + sid);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBClusterFeatureGroup.read");
            throw new PersisterException(e, "cluster feature group");
        } finally {
            // The statement is released on every path.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            ClusterFeatureGroup group = new ClusterFeatureGroup();
            group.getKey().clusterFeatureGroupSID = DBUtil.getInteger(rset, 1);
            group.setPkSwitch(DBUtil.getInteger(rset, 2));
            group.setName(rset.getString(3));
            ret.add(group);
        }
        // Closed before loading members, since each readChildren call runs another query.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            ClusterFeatureGroup group = (ClusterFeatureGroup) iter.next();
            try {
                // A failure for any group aborts the whole read with a PersisterException.
                group.clusterFeatureMembers = readChildren(group, ClusterFeatureMember.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the feature members of cluster feature group " + group.getName());
                throw new PersisterException(e, "cluster feature group");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ClusterFeatureGroup group = (ClusterFeatureGroup) bo;
        // Only a null SID is replaced with one from createSID; a preset SID is kept.
        if (group.getSID() == null) {
            group.getKey().clusterFeatureGroupSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_CLUSTER_FT_GRP (PK_SWITCH, NAME, CLUSTER_FT_GRP_SID) VALUES (?, ?, ?)",
                params(group), "cluster feature group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CLUSTER_FT_GRP SET PK_SWITCH = ?, NAME = ? WHERE CLUSTER_FT_GRP_SID = ?",
                params((ClusterFeatureGroup) bo), "cluster feature group");
    }

    private Object[] params(ClusterFeatureGroup group) {
        // the members are stored after the group and carry its SID in a field of their own
        for (Iterator i = group.clusterFeatureMembers.iterator(); i.hasNext();) {
            ClusterFeatureMember member = (ClusterFeatureMember) i.next();
            // For example, group SID 9 on switch 3 writes 9 and 3 into each member, so members
            // stored afterwards refer to this group.
            member.clusterFeatureGroupSID = group.getSID();
            member.pkSwitch = group.getPkSwitch();
        }
        // Switch, name, then SID: this is the INSERT column order and also the UPDATE's
        // SET-then-WHERE order.
        return new Object[] { group.getPkSwitch(), group.getName(), group.getSID() };
    }

    /**
     * Deletes the group with its feature members and their property values.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((ClusterFeatureGroupBOKey) key).clusterFeatureGroupSID };
        // Member SIDs are selected from IN_CLUSTER_FT_MBR, so this must run before the members are
        // deleted; one params array serves all three statements.
        DBStatements.execute("DELETE FROM IN_CLUSTER_FPROP_MBR WHERE CLUSTER_FT_MBR_SID IN "
                + "(SELECT CLUSTER_FT_MBR_SID FROM IN_CLUSTER_FT_MBR WHERE CLUSTER_FT_GRP_SID = ?)", params,
                "cluster feature group");
        DBStatements.execute("DELETE FROM IN_CLUSTER_FT_MBR WHERE CLUSTER_FT_GRP_SID = ?", params, "cluster feature group");
        DBStatements.execute("DELETE FROM IN_CLUSTER_FT_GRP WHERE CLUSTER_FT_GRP_SID = ?", params, "cluster feature group");
    }
}
