/*
 * Maps IN_BFG_FT_MBR rows, the features of a BRCS feature group, to BFGFeatureMember objects and
 * back. The feature group persister asks for them as children, binding the group SID into
 * getChildReadQueryTail. toBOCollection then reads each member's property values the same way
 * through readChildren. create assigns a SID when none is set. params, used by both create and
 * update, copies the member's SID, feature code and switch into every property value before the
 * row is written, and delete removes the property values before the member row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BFGFeatureMemberBOKey;
import strata.common.bo.BFGFeaturePropertyMember;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of BFGFeatureMember: one IN_BFG_FT_MBR row, a feature of its BRCS feature group, with its
 * property values (IN_BFG_FPROP_MBR) as children.
 */
public class DBBFGFeatureMember extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // There is no WHERE here, so the child tail supplies it along with the ordering by member
        // SID.
        return "SELECT BFG_FT_MBR_SID, BRCS_FT_GRP_SID, PK_SWITCH, FEATURE_CODE FROM IN_BFG_FT_MBR";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE BRCS_FT_GRP_SID = ? ORDER BY BFG_FT_MBR_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a BRCSFeatureGroup; its SID fills the single placeholder of the child
        // tail.
        setObject(ps, 1, ((BRCSFeatureGroup) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            BFGFeatureMember member = new BFGFeatureMember();
            member.getKey().bfgFeatureMemberSID = DBUtil.getInteger(rset, 1);
            member.brcsFeatureGroupSID = DBUtil.getInteger(rset, 2);
            member.pkSwitch = DBUtil.getInteger(rset, 3);
            member.featureCode = rset.getString(4);
            ret.add(member);
        }
        // Closed before the child loop, since each readChildren call issues another query.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            BFGFeatureMember member = (BFGFeatureMember) iter.next();
            try {
                // Any failure reading one member's values aborts the whole read with a
                // PersisterException.
                member.featurePropertyMembers = readChildren(member, BFGFeaturePropertyMember.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the property values of BFG feature member " + member.featureCode);
                throw new PersisterException(e, "BFG feature member");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        BFGFeatureMember member = (BFGFeatureMember) bo;
        // A SID set beforehand is kept; only a null key gets a new one from createSID.
        if (member.getKey().bfgFeatureMemberSID == null) {
            member.getKey().bfgFeatureMemberSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_BFG_FT_MBR (BRCS_FT_GRP_SID, PK_SWITCH, FEATURE_CODE, BFG_FT_MBR_SID) "
                + "VALUES (?, ?, ?, ?)", params(member), "BFG feature member");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // Shares params with create, so the SID lands in the WHERE clause as the last placeholder.
        DBStatements.execute("UPDATE IN_BFG_FT_MBR SET BRCS_FT_GRP_SID = ?, PK_SWITCH = ?, FEATURE_CODE = ? "
                + "WHERE BFG_FT_MBR_SID = ?", params((BFGFeatureMember) bo), "BFG feature member");
    }

    private Object[] params(BFGFeatureMember member) {
        // the property values are stored after their member and carry its SID in a field of their own
        for (Iterator i = member.featurePropertyMembers.iterator(); i.hasNext();) {
            BFGFeaturePropertyMember property = (BFGFeaturePropertyMember) i.next();
            // For example, a member with SID 42 and feature code X on switch 5 gives each of its
            // values those three fields, so the values match the member when stored after it.
            property.bfgFeatureMemberSID = member.getKey().bfgFeatureMemberSID;
            property.featureCode = member.featureCode;
            property.pkSwitch = member.pkSwitch;
        }
        // The order follows the INSERT column list and the UPDATE's SET-then-WHERE placeholders,
        // with the key last.
        return new Object[] { member.brcsFeatureGroupSID, member.pkSwitch, member.featureCode,
                member.getKey().bfgFeatureMemberSID };
    }

    /**
     * Deletes the member with its property values.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((BFGFeatureMemberBOKey) key).bfgFeatureMemberSID };
        // The values go first, so no IN_BFG_FPROP_MBR row is left naming a removed member; the
        // same one-element params array serves both statements.
        DBStatements.execute("DELETE FROM IN_BFG_FPROP_MBR WHERE BFG_FT_MBR_SID = ?", params, "BFG feature member");
        DBStatements.execute("DELETE FROM IN_BFG_FT_MBR WHERE BFG_FT_MBR_SID = ?", params, "BFG feature member");
    }
}
