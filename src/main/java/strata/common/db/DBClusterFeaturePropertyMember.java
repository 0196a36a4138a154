/*
 * Maps the property values of cluster feature members to and from IN_CLUSTER_FPROP_MBR rows. As
 * children, a member's values are selected by its SID and ordered by property code. Each row fills
 * one object in SELECT column order. INSERT and UPDATE share one parameter array with the row SID
 * last, and delete removes a single row by its own SID.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ClusterFeatureMember;
import strata.common.bo.ClusterFeaturePropertyMember;
import strata.common.bo.ClusterFeaturePropertyMemberBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of ClusterFeaturePropertyMember: one IN_CLUSTER_FPROP_MBR row, a property value of its
 * cluster feature member.
 */
public class DBClusterFeaturePropertyMember extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CLUSTER_FPROP_MBR_SID, CLUSTER_FT_MBR_SID, PK_SWITCH, FEATURE_CODE, FEATURE_PROPERTY_CODE, "
                + "VALUE FROM IN_CLUSTER_FPROP_MBR";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE CLUSTER_FT_MBR_SID = ? ORDER BY FEATURE_PROPERTY_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The SID is taken from the parent's key, so it must be set before the member's children
        // are read.
        setObject(ps, 1, ((ClusterFeatureMember) parentBO).getKey().clusterFeatureMemberSID, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // A running column index keeps the assignments in SELECT order. A column added to the
            // query needs a read added at the same position here.
            int i = 1;
            ClusterFeaturePropertyMember property = new ClusterFeaturePropertyMember();
            property.getKey().clusterFeaturePropertyMemberSID = DBUtil.getInteger(rset, i++);
            property.clusterFeatureMemberSID = DBUtil.getInteger(rset, i++);
            property.pkSwitch = DBUtil.getInteger(rset, i++);
            property.featureCode = rset.getString(i++);
            property.featurePropertyCode = rset.getString(i++);
            property.value = rset.getString(i++);
            ret.add(property);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ClusterFeaturePropertyMember property = (ClusterFeaturePropertyMember) bo;
        // Only a missing SID is filled, so an object that already has one keeps it on create.
        if (property.getKey().clusterFeaturePropertyMemberSID == null) {
            property.getKey().clusterFeaturePropertyMemberSID = new Integer(createSID());
        }
        // The member SID, switch and feature code are written as they stand on the object.
        // DBClusterFeatureMember.params copies them from the member whenever the member itself is
        // created or updated.
        DBStatements.execute("INSERT INTO IN_CLUSTER_FPROP_MBR (CLUSTER_FT_MBR_SID, PK_SWITCH, FEATURE_CODE, "
                + "FEATURE_PROPERTY_CODE, VALUE, CLUSTER_FPROP_MBR_SID) VALUES (?, ?, ?, ?, ?, ?)", params(property),
                "cluster feature property member");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CLUSTER_FPROP_MBR SET CLUSTER_FT_MBR_SID = ?, PK_SWITCH = ?, FEATURE_CODE = ?, "
                + "FEATURE_PROPERTY_CODE = ?, VALUE = ? WHERE CLUSTER_FPROP_MBR_SID = ?",
                params((ClusterFeaturePropertyMember) bo), "cluster feature property member");
    }

    /**
     * The order matches both the INSERT column list and the UPDATE SET list followed by its WHERE
     * key, so one builder serves both statements.
     */
    private Object[] params(ClusterFeaturePropertyMember property) {
        return new Object[] { property.clusterFeatureMemberSID, property.pkSwitch, property.featureCode,
                property.featurePropertyCode, property.value, property.getKey().clusterFeaturePropertyMemberSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes only this one value. Deleting a member through DBClusterFeatureMember removes
        // all of its values at once.
        DBStatements.execute("DELETE FROM IN_CLUSTER_FPROP_MBR WHERE CLUSTER_FPROP_MBR_SID = ?",
                new Object[] { ((ClusterFeaturePropertyMemberBOKey) key).clusterFeaturePropertyMemberSID },
                "cluster feature property member");
    }
}
