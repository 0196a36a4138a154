/*
 * Maps IN_GROUP rows, one per group SID and version, to Group objects. Each group's properties and
 * members are read through their own persisters and linked back to the group. Both read methods
 * run READ_QUERY and share toBOCollection. create assigns a SID and the next version when they are
 * 0. create and update share params, which also refreshes the group's directory number from its
 * members. delete removes a version's property and member rows before its group row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Group;
import strata.common.bo.GroupBOKey;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of Group: one IN_GROUP row per version of a group (query tails name its columns,
 * such as "PK_CUSTRESOURCEPROF = 5 AND STATUS_CODE IN (0,1)"). Its properties (IN_GRP_PROP) and
 * members (IN_GROUP_MBR) are read here as its children and stored by their own persister.
 */
public class DBGroup extends PersisterImpl {

    /**
     * The query ends in "WHERE ", so tails given to read(String) carry only the condition. The
     * column order matches the counter i in toBOCollection.
     */
    private static final String READ_QUERY = "SELECT GROUP_SID, GROUP_VERSION, GROUP_TYPE_CODE, SWITCHTYPE, NAME, "
            + "DESCRIPTION, PK_SWITCH, PK_CUSTOMER, PK_CUSTRESOURCEPROF, STATUS_CODE, ACTIVE_DATE_TIME, "
            + "DIRECTORY_NUMBER FROM IN_GROUP WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        Group group = (Group) bo;
        // The SID must be set first, because the version lookup below is made for this SID.
        if (group.getKey().groupSID == 0) {
            group.getKey().groupSID = createSID();
        }
        // version 0 marks a new version of the group (a duplicate of its source): it takes the next number
        if (group.getKey().groupVersion == 0) {
            group.getKey().groupVersion = DBStatements.nextVersion("IN_GROUP", "GROUP_SID", "GROUP_VERSION",
                    group.getKey().groupSID, "group");
        }
        // SID and version go last, matching params and the WHERE of update.
        DBStatements.execute("INSERT INTO IN_GROUP (GROUP_TYPE_CODE, SWITCHTYPE, NAME, DESCRIPTION, PK_SWITCH, "
                + "PK_CUSTOMER, PK_CUSTRESOURCEPROF, STATUS_CODE, ACTIVE_DATE_TIME, DIRECTORY_NUMBER, GROUP_SID, "
                + "GROUP_VERSION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(group), "group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_GROUP SET GROUP_TYPE_CODE = ?, SWITCHTYPE = ?, NAME = ?, DESCRIPTION = ?, "
                + "PK_SWITCH = ?, PK_CUSTOMER = ?, PK_CUSTRESOURCEPROF = ?, STATUS_CODE = ?, ACTIVE_DATE_TIME = ?, "
                + "DIRECTORY_NUMBER = ? WHERE GROUP_SID = ? AND GROUP_VERSION = ?", params((Group) bo), "group");
    }

    private Object[] params(Group group) {
        // a group's directory number is its pilot's or primary's (the finder's Primary DN; SLA and WMC lines find their group by it)
        for (Iterator i = group.getMembers().iterator(); i.hasNext();) {
            GroupMember member = (GroupMember) i.next();
            // Only members that have an action and are pilot or primary count. If several match,
            // the last one in iteration order wins; if none match, directoryNumber keeps its
            // current value, such as the one read from the row.
            if (member.getAction() != null && (member.isPilot() || member.isPrimary())) {
                group.directoryNumber = member.getDirectoryNumber();
            }
        }
        // create and update both call params, so the directory number is refreshed on every store.
        // The twelve values follow the INSERT column list, with SID and version last.
        return new Object[] { group.groupTypeCode, group.switchTypeCode, group.name, group.description,
                new Integer(group.pkSwitch), new Integer(group.pkCustomer), group.pkCustResourceProf,
                new Integer(group.statusCode), group.activeDateTime, group.directoryNumber,
                new Integer(group.getKey().groupSID), new Integer(group.getKey().groupVersion) };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        GroupBOKey groupKey = (GroupBOKey) key;
        PreparedStatement stmt = null;
        try {
            // Unlike read(String), the key read binds SID and version as parameters.
            String qry = READ_QUERY + "GROUP_SID = ? AND GROUP_VERSION = ?";
            stmt = DBStatements.prepare(qry, new Object[] { new Integer(groupKey.groupSID),
                    new Integer(groupKey.groupVersion) });
            // toBOCollection closes the result set, and the finally block closes the statement.
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "group"));
            // With no row, the exception names the key as SID-version; for example, SID 12 and
            // version 3 give "DBGroup.read: 12-3".
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBGroup.read: " + groupKey.groupSID + "-" + groupKey.groupVersion);
            }
            // SID and version together select a single version, so the first row is the result.
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBGroup.read");
            throw new PersisterException(e, "group");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            // A plain Statement is used because the tail is SQL text with nothing to bind.
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "group"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBGroup.read");
            throw new PersisterException(e, "group");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            Group group = new Group();
            group.getKey().groupSID = rset.getInt(i++);
            group.getKey().groupVersion = rset.getInt(i++);
            group.groupTypeCode = rset.getString(i++);
            group.switchTypeCode = rset.getString(i++);
            group.name = rset.getString(i++);
            group.description = rset.getString(i++);
            group.pkSwitch = rset.getInt(i++);
            group.pkCustomer = rset.getInt(i++);
            // PK_CUSTRESOURCEPROF is read through DBUtil.getInteger into an object field, while
            // pkSwitch and pkCustomer use getInt.
            group.pkCustResourceProf = DBUtil.getInteger(rset, i++);
            group.statusCode = rset.getInt(i++);
            group.activeDateTime = DBUtil.getDate(rset.getTimestamp(i++));
            group.directoryNumber = rset.getString(i++);
            ret.add(group);
        }
        // The result set is closed before the loop below, which issues two child queries per
        // group.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Group group = (Group) iter.next();
            try {
                // Properties and then members are read for each group, and every child is pointed
                // back at its group through setGroup.
                group.properties = readChildren(group, GroupProperty.class);
                for (Iterator p = group.properties.iterator(); p.hasNext();) {
                    ((GroupProperty) p.next()).setGroup(group);
                }
                group.members = readChildren(group, GroupMember.class);
                for (Iterator m = group.members.iterator(); m.hasNext();) {
                    ((GroupMember) m.next()).setGroup(group);
                }
            } catch (Exception e) {
                // A failure in either child read is logged with the group SID and rethrown as a
                // PersisterException, which fails the whole read.
                Log.error(e, "Error reading the properties of group " + group.getKey().groupSID);
                throw new PersisterException(e, "group");
            }
        }
        return ret;
    }

    /**
     * Deletes the group version with its properties and members.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        GroupBOKey groupKey = (GroupBOKey) key;
        Object[] params = { new Integer(groupKey.groupSID), new Integer(groupKey.groupVersion) };
        // Properties and members go first, and all three deletes bind the same SID and version.
        // Only this version's rows are removed; other versions of the group stay.
        DBStatements.execute("DELETE FROM IN_GRP_PROP WHERE GROUP_SID = ? AND GROUP_VERSION = ?", params, "group");
        DBStatements.execute("DELETE FROM IN_GROUP_MBR WHERE GROUP_SID = ? AND GROUP_VERSION = ?", params, "group");
        DBStatements.execute("DELETE FROM IN_GROUP WHERE GROUP_SID = ? AND GROUP_VERSION = ?", params, "group");
    }
}
