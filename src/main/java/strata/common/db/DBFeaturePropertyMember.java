/*
 * Maps IN_FPROP_MBR rows to FeaturePropertyMember objects keyed by feature member SID and feature
 * property code. A child read fetches one FeatureMember's values by its SID, ordered by property
 * code. Before inserting, create copies key parts from the property's parent FeatureMember when it
 * has one. create and update share one parameter array whose last two entries form the key,
 * fitting both the INSERT and the UPDATE's WHERE.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.FeaturePropertyMemberBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of FeaturePropertyMember: one IN_FPROP_MBR row, a property value of its FeatureMember.
 */
public class DBFeaturePropertyMember extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The column positions match the fixed indexes 1 to 5 used in toBOCollection.
        return "SELECT FEATURE_MEMBER_SID, FEATURE_PROPERTY_CODE, FEATURE_CODE, PK_SWITCH, VALUE FROM IN_FPROP_MBR";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE FEATURE_MEMBER_SID = ? ORDER BY FEATURE_PROPERTY_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent FeatureMember's SID is the only bound value, so the member needs its SID
        // before its values are read.
        setObject(ps, 1, new Integer(((FeatureMember) parentBO).getKey().featureMemberSID), Types.INTEGER);
    }

    /**
     * Query tails name columns without a WHERE of their own.
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The key is filled first because the FeaturePropertyMember constructor takes it; the
            // value is set after construction.
            FeaturePropertyMemberBOKey key = new FeaturePropertyMemberBOKey();
            key.featureMemberSID = rset.getInt(1);
            key.featurePropertyCode = rset.getString(2);
            key.featureCode = rset.getString(3);
            // PK_SWITCH goes through DBUtil.getInteger into an object field, which create later
            // tests for null.
            key.pkSwitch = DBUtil.getInteger(rset, 4);
            FeaturePropertyMember property = new FeaturePropertyMember(key);
            property.value = rset.getString(5);
            ret.add(property);
        }
        return ret;
    }

    /**
     * The feature member SID comes from the parent member when it is known.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        FeaturePropertyMember property = (FeaturePropertyMember) bo;
        FeatureMember member = property.getFeatureMember();
        if (member != null) {
            // The member SID is always overwritten from the parent. Feature code and switch are
            // filled only when null, so values already set on the property win; for example, a
            // property holding feature code "CFU" keeps it whatever the member holds.
            property.getKey().featureMemberSID = member.getKey().featureMemberSID;
            if (property.getKey().featureCode == null) {
                property.getKey().featureCode = member.featureCode;
            }
            if (property.getKey().pkSwitch == null) {
                property.getKey().pkSwitch = member.pkSwitch;
            }
        }
        // Without a parent member, the key is inserted exactly as it stands.
        DBStatements.execute("INSERT INTO IN_FPROP_MBR (FEATURE_CODE, PK_SWITCH, VALUE, FEATURE_MEMBER_SID, "
                + "FEATURE_PROPERTY_CODE) VALUES (?, ?, ?, ?, ?)", params(property), "feature property member");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Unlike create, update copies nothing from the parent member and writes the key as it
        // stands.
        DBStatements.execute("UPDATE IN_FPROP_MBR SET FEATURE_CODE = ?, PK_SWITCH = ?, VALUE = ? "
                + "WHERE FEATURE_MEMBER_SID = ? AND FEATURE_PROPERTY_CODE = ?", params((FeaturePropertyMember) bo),
                "feature property member");
    }

    private Object[] params(FeaturePropertyMember property) {
        FeaturePropertyMemberBOKey key = property.getKey();
        // The three data values come first, then member SID and property code, which fill the
        // INSERT's last columns and the UPDATE's WHERE.
        return new Object[] { key.featureCode, key.pkSwitch, property.value, new Integer(key.featureMemberSID),
                key.featurePropertyCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        FeaturePropertyMemberBOKey propertyKey = (FeaturePropertyMemberBOKey) key;
        // The row is selected by the same two key columns as in update's WHERE.
        DBStatements.execute("DELETE FROM IN_FPROP_MBR WHERE FEATURE_MEMBER_SID = ? AND FEATURE_PROPERTY_CODE = ?",
                new Object[] { new Integer(propertyKey.featureMemberSID), propertyKey.featurePropertyCode },
                "feature property member");
    }
}
