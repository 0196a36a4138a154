/*
 * Maps IN_FT_MBR rows to FeatureMember objects, read either as the children of a Key or from a
 * bare condition. Each member then gets its FeaturePropertyMember children through readChildren,
 * and each property gets a link back to the member. Create assigns a SID when it is 0. Create and
 * update fill KEY_MEMBER_SID from the parent key when there is one. Properties are deleted here
 * but written by their own persister.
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
import strata.common.bo.FeatureMember;
import strata.common.bo.FeatureMemberBOKey;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of FeatureMember: one IN_FT_MBR row, a feature on a station key (query tails name its
 * columns, such as "PK_SWITCH = 3 AND DIRECTORY_NUMBER BETWEEN ..."). Its properties
 * (IN_FPROP_MBR) are read here as its children and stored by their own persister.
 */
public class DBFeatureMember extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT FEATURE_MEMBER_SID, KEY_MEMBER_SID, FEATURE_CODE, DIRECTORY_NUMBER, PK_SWITCH FROM IN_FT_MBR";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Members of a key come back in SID order.
        return " WHERE KEY_MEMBER_SID = ? ORDER BY FEATURE_MEMBER_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent Key's int SID is boxed into the single placeholder.
        setObject(ps, 1, new Integer(((Key) parentBO).getKey().keySID), Types.INTEGER);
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
            FeatureMember member = new FeatureMember();
            // getInt reads a NULL as 0 for the member and key SIDs. PK_SWITCH is read with
            // DBUtil.getInteger and can stay null.
            member.getKey().featureMemberSID = rset.getInt(1);
            member.keySID = rset.getInt(2);
            member.featureCode = rset.getString(3);
            member.directoryNumber = rset.getString(4);
            member.pkSwitch = DBUtil.getInteger(rset, 5);
            ret.add(member);
        }
        // The member result set is closed before the loop, because readChildren runs its own query
        // for each member.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            FeatureMember member = (FeatureMember) iter.next();
            try {
                member.featurePropertyMembers = readChildren(member, FeaturePropertyMember.class);
                // Each property is pointed back at its member, so the property knows which member
                // it belongs to.
                for (Iterator p = member.featurePropertyMembers.iterator(); p.hasNext();) {
                    ((FeaturePropertyMember) p.next()).setFeatureMember(member);
                }
            } catch (Exception e) {
                // Any failure while loading properties ends the whole read as a
                // PersisterException.
                Log.error(e, "Error reading the properties of feature member " + member.getKey().featureMemberSID);
                throw new PersisterException(e, "feature member");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        FeatureMember member = (FeatureMember) bo;
        // A SID of 0 means unassigned, and only then is a new SID taken.
        if (member.getKey().featureMemberSID == 0) {
            member.getKey().featureMemberSID = createSID();
        }
        DBStatements.execute("INSERT INTO IN_FT_MBR (KEY_MEMBER_SID, FEATURE_CODE, DIRECTORY_NUMBER, PK_SWITCH, "
                + "FEATURE_MEMBER_SID) VALUES (?, ?, ?, ?, ?)", params(member), "feature member");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_FT_MBR SET KEY_MEMBER_SID = ?, FEATURE_CODE = ?, DIRECTORY_NUMBER = ?, "
                + "PK_SWITCH = ? WHERE FEATURE_MEMBER_SID = ?", params((FeatureMember) bo), "feature member");
    }

    /**
     * The key SID comes from the parent key when it is known (a client's copy of a stored member
     * holds none).
     */
    private Object[] params(FeatureMember member) {
        if (member.getParentKey() != null) {
            member.keySID = member.getParentKey().getKey().keySID;
        }
        // The order is key SID, feature code, number, switch, then member SID. It matches the
        // INSERT column list and the UPDATE's SET columns followed by its WHERE.
        return new Object[] { new Integer(member.keySID), member.featureCode, member.directoryNumber, member.pkSwitch,
                new Integer(member.getKey().featureMemberSID) };
    }

    /**
     * Deletes the feature member with its properties.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { new Integer(((FeatureMemberBOKey) key).featureMemberSID) };
        // Property rows go first, so none are left pointing at a member row that is gone.
        DBStatements.execute("DELETE FROM IN_FPROP_MBR WHERE FEATURE_MEMBER_SID = ?", params, "feature member");
        DBStatements.execute("DELETE FROM IN_FT_MBR WHERE FEATURE_MEMBER_SID = ?", params, "feature member");
    }
}
