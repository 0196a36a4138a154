package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.GroupMemberProperty;
import strata.common.bo.GroupMemberPropertyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of GroupMemberProperty: one IN_FPROP_MBR row, a group property value that a group
 * member's feature member holds (its feature is the group type), read by that feature member's SID
 * (the query tail is that SID alone) for a member whose station the order does not hold.
 */
public class DBGroupMemberProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT FEATURE_MEMBER_SID, FEATURE_PROPERTY_CODE, FEATURE_CODE, PK_SWITCH, VALUE FROM IN_FPROP_MBR "
                + "WHERE FEATURE_MEMBER_SID = ";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            GroupMemberPropertyBOKey key = new GroupMemberPropertyBOKey();
            key.featureMemberSID = rset.getInt(1);
            key.groupPropertyCode = rset.getString(2);
            key.groupTypeCode = rset.getString(3);
            key.pkSwitch = DBUtil.getInteger(rset, 4);
            GroupMemberProperty property = new GroupMemberProperty(key);
            property.value = rset.getString(5);
            ret.add(property);
        }
        return ret;
    }

    /**
     * The feature member SID comes from the property's group member when it is known.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        GroupMemberProperty property = (GroupMemberProperty) bo;
        if (property.getGroupMember() != null) {
            property.getKey().featureMemberSID = property.getGroupMember().featureMemberSID;
        }
        DBStatements.execute("INSERT INTO IN_FPROP_MBR (FEATURE_CODE, PK_SWITCH, VALUE, FEATURE_MEMBER_SID, "
                + "FEATURE_PROPERTY_CODE) VALUES (?, ?, ?, ?, ?)", params(property), "group member property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_FPROP_MBR SET FEATURE_CODE = ?, PK_SWITCH = ?, VALUE = ? "
                + "WHERE FEATURE_MEMBER_SID = ? AND FEATURE_PROPERTY_CODE = ?", params((GroupMemberProperty) bo),
                "group member property");
    }

    private Object[] params(GroupMemberProperty property) {
        GroupMemberPropertyBOKey key = property.getKey();
        return new Object[] { key.groupTypeCode, key.pkSwitch, property.value, new Integer(key.featureMemberSID),
                key.groupPropertyCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        GroupMemberPropertyBOKey propertyKey = (GroupMemberPropertyBOKey) key;
        DBStatements.execute("DELETE FROM IN_FPROP_MBR WHERE FEATURE_MEMBER_SID = ? AND FEATURE_PROPERTY_CODE = ?",
                new Object[] { new Integer(propertyKey.featureMemberSID), propertyKey.groupPropertyCode },
                "group member property");
    }
}
