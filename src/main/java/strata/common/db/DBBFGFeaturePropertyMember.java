/*
 * Maps IN_BFG_FPROP_MBR rows, the property values of a BFG feature member, to
 * BFGFeaturePropertyMember objects and back. They are read as children of a member:
 * setChildReadParameters binds the member's SID into the child tail, and toBOCollection fills one
 * object per row with no further reads. The member persister copies the member SID, feature code
 * and switch into them before they are stored, so create and update write whatever those fields
 * hold at that time. delete removes one value by its own SID.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BFGFeaturePropertyMember;
import strata.common.bo.BFGFeaturePropertyMemberBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of BFGFeaturePropertyMember: one IN_BFG_FPROP_MBR row, a property value of its BFG
 * feature member.
 */
public class DBBFGFeaturePropertyMember extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // There is no WHERE here; the child tail adds the condition.
        return "SELECT BFG_FPROP_MBR_SID, BFG_FT_MBR_SID, PK_SWITCH, FEATURE_CODE, FEATURE_PROPERTY_CODE, VALUE "
                + "FROM IN_BFG_FPROP_MBR";
    }

    @Override
    protected String getChildReadQueryTail() {
        // A member's values come back sorted by property code rather than by SID.
        return " WHERE BFG_FT_MBR_SID = ? ORDER BY FEATURE_PROPERTY_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a BFGFeatureMember; its key SID fills the one placeholder.
        setObject(ps, 1, ((BFGFeatureMember) parentBO).getKey().bfgFeatureMemberSID, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The column index advances in step with the SELECT list, so the two must change
            // together.
            int i = 1;
            BFGFeaturePropertyMember property = new BFGFeaturePropertyMember();
            property.getKey().bfgFeaturePropertyMemberSID = DBUtil.getInteger(rset, i++);
            property.bfgFeatureMemberSID = DBUtil.getInteger(rset, i++);
            property.pkSwitch = DBUtil.getInteger(rset, i++);
            property.featureCode = rset.getString(i++);
            property.featurePropertyCode = rset.getString(i++);
            property.value = rset.getString(i++);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        BFGFeaturePropertyMember property = (BFGFeaturePropertyMember) bo;
        // Only a null SID is replaced with one from createSID; a preset SID is written as given.
        if (property.getKey().bfgFeaturePropertyMemberSID == null) {
            property.getKey().bfgFeaturePropertyMemberSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_BFG_FPROP_MBR (BFG_FT_MBR_SID, PK_SWITCH, FEATURE_CODE, FEATURE_PROPERTY_CODE, "
                + "VALUE, BFG_FPROP_MBR_SID) VALUES (?, ?, ?, ?, ?, ?)", params(property), "BFG feature property member");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_BFG_FPROP_MBR SET BFG_FT_MBR_SID = ?, PK_SWITCH = ?, FEATURE_CODE = ?, "
                + "FEATURE_PROPERTY_CODE = ?, VALUE = ? WHERE BFG_FPROP_MBR_SID = ?",
                params((BFGFeaturePropertyMember) bo), "BFG feature property member");
    }

    private Object[] params(BFGFeaturePropertyMember property) {
        // Six values in INSERT column order, which also matches update's five SET placeholders
        // followed by the WHERE key.
        return new Object[] { property.bfgFeatureMemberSID, property.pkSwitch, property.featureCode,
                property.featurePropertyCode, property.value, property.getKey().bfgFeaturePropertyMemberSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_BFG_FPROP_MBR WHERE BFG_FPROP_MBR_SID = ?",
                new Object[] { ((BFGFeaturePropertyMemberBOKey) key).bfgFeaturePropertyMemberSID },
                "BFG feature property member");
    }
}
