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
     * The rows are the feature member's, stored with it (DBFeaturePropertyMember); the copy a new
     * group version's member holds writes nothing.
     */
    @Override
    public void create(BO bo) {
    }

    @Override
    public void update(BO bo) {
    }

    @Override
    public void delete(BOKey key) {
    }
}
