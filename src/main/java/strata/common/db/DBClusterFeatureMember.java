/*
 * Maps cluster feature members to and from IN_CLUSTER_FT_MBR rows and keeps their property values
 * in step with them. A group's members are read by CLUSTER_FT_GRP_SID in SID order. Each member's
 * property values are then loaded through readChildren and pointed back at their member. INSERT
 * and UPDATE share one parameter array. Building that array copies the member's SID, feature code
 * and switch onto every property value. Delete removes the value rows first, then the member row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.ClusterFeatureMemberBOKey;
import strata.common.bo.ClusterFeaturePropertyMember;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of ClusterFeatureMember: one IN_CLUSTER_FT_MBR row, a feature of its cluster feature
 * group, with its property values (IN_CLUSTER_FPROP_MBR) as children.
 */
public class DBClusterFeatureMember extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CLUSTER_FT_MBR_SID, CLUSTER_FT_GRP_SID, PK_SWITCH, FEATURE_CODE FROM IN_CLUSTER_FT_MBR";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE CLUSTER_FT_GRP_SID = ? ORDER BY CLUSTER_FT_MBR_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The group's SID is the only placeholder of the child query tail and is bound as INTEGER.
        setObject(ps, 1, ((ClusterFeatureGroup) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        // All rows become members and the result set is closed before any of the per-member child
        // reads below begin.
        while (rset.next()) {
            ClusterFeatureMember member = new ClusterFeatureMember();
            member.getKey().clusterFeatureMemberSID = DBUtil.getInteger(rset, 1);
            member.clusterFeatureGroupSID = DBUtil.getInteger(rset, 2);
            member.pkSwitch = DBUtil.getInteger(rset, 3);
            member.featureCode = rset.getString(4);
            ret.add(member);
        }
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            ClusterFeatureMember member = (ClusterFeatureMember) iter.next();
            try {
                // readChildren gets the member as parent, and DBClusterFeaturePropertyMember binds
                // the parent's getKey().clusterFeatureMemberSID. The key must therefore already
                // hold column 1's value.
                member.featurePropertyMembers = readChildren(member, ClusterFeaturePropertyMember.class);
                for (Iterator p = member.featurePropertyMembers.iterator(); p.hasNext();) {
                    ((ClusterFeaturePropertyMember) p.next()).setParentFeatureMember(member);
                }
            } catch (Exception e) {
                // A failure on any one member's values ends the whole read. It is logged with the
                // feature code and rethrown as PersisterException, so no partial collection is
                // returned.
                Log.error(e, "Error reading the property values of cluster feature member " + member.featureCode);
                throw new PersisterException(e, "cluster feature member");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ClusterFeatureMember member = (ClusterFeatureMember) bo;
        // An SID already on the key is kept. A null one is drawn from createSID before params
        // runs, so the property values receive the new SID.
        if (member.getKey().clusterFeatureMemberSID == null) {
            member.getKey().clusterFeatureMemberSID = new Integer(createSID());
        }
        // The SID is the last column so that params' array, which ends with the SID, fits both
        // this INSERT and the UPDATE's WHERE clause.
        DBStatements.execute("INSERT INTO IN_CLUSTER_FT_MBR (CLUSTER_FT_GRP_SID, PK_SWITCH, FEATURE_CODE, "
                + "CLUSTER_FT_MBR_SID) VALUES (?, ?, ?, ?)", params(member), "cluster feature member");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Only the member row is written. Its property values get the member's current SID, code
        // and switch copied onto them in params, but they are not stored here.
        DBStatements.execute("UPDATE IN_CLUSTER_FT_MBR SET CLUSTER_FT_GRP_SID = ?, PK_SWITCH = ?, FEATURE_CODE = ? "
                + "WHERE CLUSTER_FT_MBR_SID = ?", params((ClusterFeatureMember) bo), "cluster feature member");
    }

    /**
     * Builds the bind array in column order: group SID, switch, feature code, member SID.
     * featurePropertyMembers must not be null, because it is iterated before the array is made.
     */
    private Object[] params(ClusterFeatureMember member) {
        // the property values are stored after their member and carry its SID in a field of their own
        for (Iterator i = member.featurePropertyMembers.iterator(); i.hasNext();) {
            ClusterFeaturePropertyMember property = (ClusterFeaturePropertyMember) i.next();
            property.clusterFeatureMemberSID = member.getKey().clusterFeatureMemberSID;
            property.featureCode = member.featureCode;
            property.pkSwitch = member.pkSwitch;
        }
        return new Object[] { member.clusterFeatureGroupSID, member.pkSwitch, member.featureCode,
                member.getKey().clusterFeatureMemberSID };
    }

    /**
     * Deletes the member with its property values.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        // One single-element array binds both deletes. The property rows go first so that none is
        // left carrying the SID of a removed member.
        Object[] params = { ((ClusterFeatureMemberBOKey) key).clusterFeatureMemberSID };
        DBStatements.execute("DELETE FROM IN_CLUSTER_FPROP_MBR WHERE CLUSTER_FT_MBR_SID = ?", params,
                "cluster feature member");
        DBStatements.execute("DELETE FROM IN_CLUSTER_FT_MBR WHERE CLUSTER_FT_MBR_SID = ?", params,
                "cluster feature member");
    }
}
