/*
 * Maps IN_BRCS_FT_GRP rows, the BRCS feature groups of a switch, to BRCSFeatureGroup objects and
 * back, each carrying its feature members. read and the other query paths pass rows to
 * toBOCollection, which fills the group fields and then loads the members through readChildren.
 * The member persister in turn loads their property values, so one read builds the three-level
 * tree. create gives a new group a SID, and params, shared with update, pushes the group SID and
 * switch into every member before the row is written. delete removes the tree from the bottom up:
 * property values, then members, then the group.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BFGFeatureMember;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.BRCSFeatureGroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of BRCSFeatureGroup: one IN_BRCS_FT_GRP row, a BRCS feature group of a switch (query
 * tails name its columns, such as "PK_SWITCH= 5"), with its feature members (IN_BFG_FT_MBR) as
 * children.
 */
public class DBBRCSFeatureGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The trailing WHERE leaves the condition to callers, such as the SID test in read.
        return "SELECT BRCS_FT_GRP_SID, PK_SWITCH, NAME, SUFFIX, LCC FROM IN_BRCS_FT_GRP WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "BRCS_FT_GRP_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((BRCSFeatureGroupBOKey) key).brcsFeatureGroupSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "BRCS feature group"));
            // No row becomes NoSuchBOException, which passes the SQLException catch untouched;
            // when several rows match, only the first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBBRCSFeatureGroup.read: " + ((BRCSFeatureGroupBOKey) key).brcsFeatureGroupSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBBRCSFeatureGroup.read");
            throw new PersisterException(e, "BRCS feature group");
        } finally {
            // Released on every path, including the NoSuchBOException one.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            BRCSFeatureGroup group = new BRCSFeatureGroup();
            group.getKey().brcsFeatureGroupSID = DBUtil.getInteger(rset, 1);
            group.pkSwitch = DBUtil.getInteger(rset, 2);
            group.name = rset.getString(3);
            // SUFFIX is read as an Integer through DBUtil.getInteger, LCC as a string.
            group.suffix = DBUtil.getInteger(rset, 4);
            group.lcc = rset.getString(5);
            ret.add(group);
        }
        // Closed before the member loop, since each readChildren call runs its own query.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            BRCSFeatureGroup group = (BRCSFeatureGroup) iter.next();
            try {
                // A failure for any group aborts the whole read with a PersisterException.
                group.bfgFeatureMembers = readChildren(group, BFGFeatureMember.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the feature members of BRCS feature group " + group.name);
                throw new PersisterException(e, "BRCS feature group");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        BRCSFeatureGroup group = (BRCSFeatureGroup) bo;
        // getSID gives the key SID; a preset value is kept and only null gets a new one from
        // createSID.
        if (group.getSID() == null) {
            group.getKey().brcsFeatureGroupSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_BRCS_FT_GRP (PK_SWITCH, NAME, SUFFIX, LCC, BRCS_FT_GRP_SID) "
                + "VALUES (?, ?, ?, ?, ?)", params(group), "BRCS feature group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_BRCS_FT_GRP SET PK_SWITCH = ?, NAME = ?, SUFFIX = ?, LCC = ? "
                + "WHERE BRCS_FT_GRP_SID = ?", params((BRCSFeatureGroup) bo), "BRCS feature group");
    }

    private Object[] params(BRCSFeatureGroup group) {
        // the members are stored after the group and carry its SID in a field of their own
        for (Iterator i = group.bfgFeatureMembers.iterator(); i.hasNext();) {
            BFGFeatureMember member = (BFGFeatureMember) i.next();
            // For example, group SID 7 on switch 5 stamps 7 and 5 onto each member, so members
            // stored afterwards point at this group.
            member.brcsFeatureGroupSID = group.getSID();
            member.pkSwitch = group.pkSwitch;
        }
        // The order follows the INSERT columns and the UPDATE's SET-then-WHERE placeholders, with
        // the SID last.
        return new Object[] { group.pkSwitch, group.name, group.suffix, group.lcc, group.getSID() };
    }

    /**
     * Deletes the group with its feature members and their property values.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((BRCSFeatureGroupBOKey) key).brcsFeatureGroupSID };
        // The subquery finds the member SIDs of this group, so their values are removed while the
        // member rows still exist to select from; all three statements share one params array.
        DBStatements.execute("DELETE FROM IN_BFG_FPROP_MBR WHERE BFG_FT_MBR_SID IN "
                + "(SELECT BFG_FT_MBR_SID FROM IN_BFG_FT_MBR WHERE BRCS_FT_GRP_SID = ?)", params, "BRCS feature group");
        DBStatements.execute("DELETE FROM IN_BFG_FT_MBR WHERE BRCS_FT_GRP_SID = ?", params, "BRCS feature group");
        DBStatements.execute("DELETE FROM IN_BRCS_FT_GRP WHERE BRCS_FT_GRP_SID = ?", params, "BRCS feature group");
    }
}
