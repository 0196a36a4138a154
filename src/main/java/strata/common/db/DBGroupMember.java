package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of GroupMember: one IN_GROUP_MBR row, a station feature member in a version of its
 * Group, read with its station version's OE, terminal, primary DN, description and type (what the
 * member gives when its feature member is not in the order). Its properties (used when the feature
 * member is gone) are read by their own persister.
 */
public class DBGroupMember extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT m.GROUP_MEMBER_SID, m.GROUP_SID, m.GROUP_VERSION, m.FEATURE_MEMBER_SID, m.STATION_SID, "
                + "m.STATION_VERSION, m.KEY_NUMBER, m.DIRECTORY_NUMBER, o.CODE, s.TERMINAL_ID, s.DIRECTORY_NUMBER, "
                + "s.STATION_DESCRIPTION, s.STATION_TYPE_CODE FROM IN_GROUP_MBR m LEFT JOIN IN_STATION s "
                + "ON s.STATION_SID = m.STATION_SID AND s.STATION_VERSION = m.STATION_VERSION "
                + "LEFT JOIN IN_OE o ON o.OE_SID = s.OE_SID";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE m.GROUP_SID = ? AND m.GROUP_VERSION = ? ORDER BY m.GROUP_MEMBER_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        Group group = (Group) parentBO;
        setObject(ps, 1, new Integer(group.getKey().groupSID), Types.INTEGER);
        setObject(ps, 2, new Integer(group.getKey().groupVersion), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            GroupMember member = new GroupMember();
            member.getKey().groupMemberSID = rset.getInt(1);
            member.groupSID = rset.getInt(2);
            member.groupVersion = rset.getInt(3);
            member.featureMemberSID = rset.getInt(4);
            member.stationSID = rset.getInt(5);
            member.stationVersion = rset.getInt(6);
            member.keyNumber = rset.getInt(7);
            member.directoryNumber = rset.getString(8);
            member.oeCode = rset.getString(9);
            member.terminalID = rset.getString(10);
            member.primaryDirectoryNumber = rset.getString(11);
            member.stationDescription = rset.getString(12);
            member.stationTypeCode = rset.getString(13);
            ret.add(member);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        GroupMember member = (GroupMember) bo;
        if (member.getKey().groupMemberSID == 0) {
            member.getKey().groupMemberSID = createSID();
        }
        DBStatements.execute("INSERT INTO IN_GROUP_MBR (GROUP_SID, GROUP_VERSION, FEATURE_MEMBER_SID, STATION_SID, "
                + "STATION_VERSION, KEY_NUMBER, DIRECTORY_NUMBER, GROUP_MEMBER_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                params(member), "group member");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_GROUP_MBR SET GROUP_SID = ?, GROUP_VERSION = ?, FEATURE_MEMBER_SID = ?, "
                + "STATION_SID = ?, STATION_VERSION = ?, KEY_NUMBER = ?, DIRECTORY_NUMBER = ? "
                + "WHERE GROUP_MEMBER_SID = ?", params((GroupMember) bo), "group member");
    }

    /**
     * The group SID and version come from the member's group, the feature member SID from its
     * feature member when they are known, on every store (a swapped line's member names its new
     * feature member in the version its group action plans).
     */
    private Object[] params(GroupMember member) {
        if (member.getGroup() != null) {
            member.groupSID = member.getGroup().getKey().groupSID;
            member.groupVersion = member.getGroup().getKey().groupVersion;
        }
        if (member.p_featureMember != null && member.p_featureMember.getSID() != 0) {
            member.featureMemberSID = member.p_featureMember.getSID();
        }
        return new Object[] { new Integer(member.groupSID), new Integer(member.groupVersion),
                new Integer(member.featureMemberSID), new Integer(member.getStationSID()),
                new Integer(member.getStationVersion()), new Integer(member.getKeyNumber()), member.getDirectoryNumber(),
                new Integer(member.getKey().groupMemberSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_GROUP_MBR WHERE GROUP_MEMBER_SID = ?",
                new Object[] { new Integer(((GroupMemberBOKey) key).groupMemberSID) }, "group member");
    }
}
