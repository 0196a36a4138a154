package strata.common.service.sa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Group;
import strata.common.bo.GroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.StationBOKey;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.pswitch.ResourceAllocationException;

/**
 * Station administration database lookups: current station and group versions, the groups
 * that hold a DN or feature member, end point allocation and folder moves.
 */
public class StationAdminDb {

    private static StationAdminDb instance = new StationAdminDb();

    /**
     * The version of a station that is in force at a date: the one with the latest active date, not one an order
     * plans (pending) unless no version before it is in force (a new station of an order not yet executed).
     */
    private static final String ACTIVE_VERSION_QUERY =
        "SELECT MAX(s.station_version) FROM in_station s WHERE s.station_sid = ? AND " + inForce("s")
        + " AND s.active_date_time = (SELECT MAX(s2.active_date_time) FROM in_station s2 "
        + "   WHERE s2.station_sid = s.station_sid AND s2.active_date_time <= ? AND " + inForce("s2") + ")";

    /** Active stations are those whose latest version now, planned or in force, has a status below 2. */
    private static final String CURRENT_STATION_CONDITION =
        " AND s.status_code < 2 AND s.is_template = 'N' "
        + " AND s.active_date_time = (SELECT MAX(s2.active_date_time) FROM in_station s2 "
        + "   WHERE s2.station_sid = s.station_sid AND s2.active_date_time <= ?) ";

    /**
     * The group version in force at a date: the latest of the latest active date, not one an order plans (pending)
     * unless no version before it is in force (a new group of an order not yet executed).
     */
    private static final String GROUP_AT_DATE_CONDITION =
        " AND g.active_date_time = (SELECT MAX(g2.active_date_time) FROM in_group g2 "
        + "   WHERE g2.group_sid = g.group_sid AND g2.active_date_time <= ? AND (g2.status_code <> 0 OR NOT EXISTS "
        + "   (SELECT 1 FROM in_group g4 WHERE g4.group_sid = g.group_sid AND g4.active_date_time <= g2.active_date_time "
        + "   AND g4.status_code <> 0))) "
        + " AND g.group_version = (SELECT MAX(g3.group_version) FROM in_group g3 "
        + "   WHERE g3.group_sid = g.group_sid AND g3.active_date_time = g.active_date_time AND (g3.status_code <> 0 "
        + "   OR NOT EXISTS (SELECT 1 FROM in_group g4 WHERE g4.group_sid = g.group_sid "
        + "   AND g4.active_date_time <= g3.active_date_time AND g4.status_code <> 0))) ";

    private StationAdminDb() {
    }

    /** The station version of the alias counts at its date: not pending, or pending with no version before it in force. */
    private static String inForce(String alias) {
        return "(" + alias + ".status_code <> 0 OR NOT EXISTS (SELECT 1 FROM in_station s4 WHERE s4.station_sid = "
            + alias + ".station_sid AND s4.active_date_time <= " + alias + ".active_date_time AND s4.status_code <> 0))";
    }

    public static StationAdminDb getInstance() {
        return instance;
    }

    private static Timestamp ts(Date date) {
        return new Timestamp(date == null ? System.currentTimeMillis() : date.getTime());
    }

    /**
     * Runs a query whose parameters are given in order and returns its rows, each an Object[].
     */
    private List query(String qry, Object[] params) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List rows = new ArrayList();
        try {
            conn = ConnectionPoolManager.getConnection();
            ps = conn.prepareStatement(qry);
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            rs = ps.executeQuery();
            int cols = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[cols];
                for (int c = 0; c < cols; c++) {
                    row[c] = rs.getObject(c + 1);
                }
                rows.add(row);
            }
        } catch (Exception e) {
            Log.error(e, "Station administration query failed: " + qry);
            throw new RuntimeException("Station administration query failed: " + qry, e);
        } finally {
            DBUtil.close(conn, rs, ps);
        }
        return rows;
    }

    private int update(String qry, Object[] params) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            ps = conn.prepareStatement(qry);
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (Exception e) {
            Log.error(e, "Station administration update failed: " + qry);
            return -1;
        } finally {
            DBUtil.close(conn, null, ps);
        }
    }

    private static int intAt(Object[] row, int i) {
        return row[i] == null ? 0 : ((Number) row[i]).intValue();
    }

    private GroupBOKey firstGroupKey(List rows) {
        if (rows.isEmpty()) {
            return null;
        }
        Object[] row = (Object[]) rows.get(0);
        return new GroupBOKey(intAt(row, 0), intAt(row, 1));
    }

    private List stationKeys(List rows) {
        List keys = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            keys.add(new StationBOKey(intAt(row, 0), intAt(row, 1)));
        }
        return keys;
    }

    public int getActiveStationVersion(Integer stationSID) {
        List rows = query(ACTIVE_VERSION_QUERY, new Object[] {stationSID, ts(null)});
        return rows.isEmpty() ? 0 : intAt((Object[]) rows.get(0), 0);
    }

    public int getCurrentActiveStationVersion(int stationSID) {
        return getActiveStationVersion(Integer.valueOf(stationSID));
    }

    /**
     * The SID and version of the active station that has the given DN, or null.
     */
    public Integer[] getStationSIDVersion(String dn) {
        List rows = query("SELECT s.station_sid, s.station_version FROM in_station s "
            + " WHERE s.directory_number = ? " + CURRENT_STATION_CONDITION, new Object[] {dn, ts(null)});
        if (rows.isEmpty()) {
            return null;
        }
        Object[] row = (Object[]) rows.get(0);
        return new Integer[] {Integer.valueOf(intAt(row, 0)), Integer.valueOf(intAt(row, 1))};
    }

    /**
     * Keys of the active stations that carry the DN on one of their keys.
     */
    public List getStationBOKeysWithDN(String dn) {
        return stationKeys(query("SELECT DISTINCT s.station_sid, s.station_version FROM in_station s, in_key k "
            + " WHERE k.directory_number = ? AND k.station_sid = s.station_sid "
            + " AND k.station_version = s.station_version " + CURRENT_STATION_CONDITION,
            new Object[] {dn, ts(null)}));
    }

    /**
     * Keys of the active stations that are members of the group's features.
     */
    public List getStationKeys(Group group) {
        GroupBOKey key = (GroupBOKey) group.getBOKey();
        return stationKeys(query("SELECT DISTINCT s.station_sid, s.station_version "
            + " FROM in_group_mbr gm, in_ft_mbr fm, in_key k, in_station s "
            + " WHERE gm.group_sid = ? AND gm.group_version = ? "
            + " AND fm.feature_member_sid = gm.feature_member_sid AND k.key_member_sid = fm.key_member_sid "
            + " AND s.station_sid = k.station_sid AND s.station_version = k.station_version "
            + CURRENT_STATION_CONDITION,
            new Object[] {Integer.valueOf(key.groupSID), Integer.valueOf(key.groupVersion), ts(null)}));
    }

    public int getGroupVersion(int groupSID, long time) {
        List rows = query("SELECT MAX(g.group_version) FROM in_group g WHERE g.group_sid = ? "
            + GROUP_AT_DATE_CONDITION, new Object[] {Integer.valueOf(groupSID), new Timestamp(time)});
        return rows.isEmpty() ? 0 : intAt((Object[]) rows.get(0), 0);
    }

    public int getGroupLatestVersion(int groupSID, long time) {
        List rows = query("SELECT MAX(g.group_version) FROM in_group g WHERE g.group_sid = ? AND g.active_date_time <= ?",
            new Object[] {Integer.valueOf(groupSID), new Timestamp(time)});
        return rows.isEmpty() ? 0 : intAt((Object[]) rows.get(0), 0);
    }

    /**
     * The group in force at the date that holds the feature member; NoSuchBOException when none does.
     */
    public GroupBOKey getGroupKey(int featureMemberSID, Date date) throws NoSuchBOException {
        GroupBOKey key = firstGroupKey(query("SELECT g.group_sid, g.group_version FROM in_group g, in_group_mbr gm "
            + " WHERE gm.feature_member_sid = ? AND g.group_sid = gm.group_sid AND g.group_version = gm.group_version "
            + GROUP_AT_DATE_CONDITION, new Object[] {Integer.valueOf(featureMemberSID), ts(date)}));
        if (key == null) {
            throw new NoSuchBOException("No group holds feature member " + featureMemberSID);
        }
        return key;
    }

    /**
     * The group of the type in force at the date whose group property has the value.
     */
    private GroupBOKey getGroupKeyByProperty(String groupType, String propertyCode, String value,
                                              Integer pkSwitch, Date date) {
        String qry = "SELECT g.group_sid, g.group_version FROM in_group g, in_grp_prop p "
            + " WHERE g.group_type_code = ? AND p.group_sid = g.group_sid AND p.group_version = g.group_version "
            + " AND p.group_property_code = ? AND p.value = ? AND g.status_code < 2 ";
        List params = new ArrayList();
        params.add(groupType);
        params.add(propertyCode);
        params.add(value);
        if (pkSwitch != null) {
            qry += " AND g.pk_switch = ? ";
            params.add(pkSwitch);
        }
        qry += GROUP_AT_DATE_CONDITION;
        params.add(ts(date));
        return firstGroupKey(query(qry, params.toArray()));
    }

    public GroupBOKey getMDNGroupBOKey(String directoryNumber, Date date) {
        return getGroupKeyByProperty("MDN", "DN", directoryNumber, null, date);
    }

    public GroupBOKey getMADNGroupBOKeyByDN(String directoryNumber, Date date, String switchType, String groupType) {
        return firstGroupKey(query("SELECT g.group_sid, g.group_version FROM in_group g, in_grp_prop p "
            + " WHERE g.switchtype = ? AND g.group_type_code = ? AND p.group_sid = g.group_sid "
            + " AND p.group_version = g.group_version AND p.value = ? AND g.status_code < 2 "
            + GROUP_AT_DATE_CONDITION, new Object[] {switchType, groupType, directoryNumber, ts(date)}));
    }

    public GroupBOKey getSCLGroupBOKey(String sclgNumber, Date date, Integer pkSwitch) {
        return getGroupKeyByProperty("SCL", "SCLG_NUMBER", sclgNumber, pkSwitch, date);
    }

    public GroupBOKey getSCLGroupLENBOKey(String sclgNumber, Date date, Integer pkSwitch) {
        return getGroupKeyByProperty("SCL", "LEN", sclgNumber, pkSwitch, date);
    }

    public GroupBOKey getGICGroupBOKey(String gicName, Date date, Integer pkSwitch) {
        return firstGroupKey(query("SELECT g.group_sid, g.group_version FROM in_group g "
            + " WHERE g.group_type_code = 'GIC' AND g.name = ? AND g.pk_switch = ? AND g.status_code < 2 "
            + GROUP_AT_DATE_CONDITION, new Object[] {gicName, pkSwitch, ts(date)}));
    }

    /**
     * The line hunt group of the type that is in force at the date: found by its hunt group
     * number when it has one, else by its DN, else by its member on the link LEN and link key.
     */
    public GroupBOKey getLHGroupBOKey(String huntType, String directoryNumber, Integer pkSwitch,
                                      String linkLEN, String linkKey, String huntGroupNumber, Date date) {
        String[][] tries = {{"HGRPNUM", huntGroupNumber}, {"DN", directoryNumber}};
        for (int i = 0; i < tries.length; i++) {
            if (tries[i][1] == null || tries[i][1].length() == 0) {
                continue;
            }
            GroupBOKey key = getGroupKeyByProperty(huntType, tries[i][0], tries[i][1], pkSwitch, date);
            if (key != null) {
                return key;
            }
        }
        return firstGroupKey(query("SELECT g.group_sid, g.group_version FROM in_group g, in_group_mbr gm, in_station s, in_oe o "
            + " WHERE g.group_type_code = ? AND g.pk_switch = ? AND g.status_code < 2 AND gm.group_sid = g.group_sid "
            + " AND gm.group_version = g.group_version AND gm.key_number = ? AND s.station_sid = gm.station_sid "
            + " AND s.station_version = gm.station_version AND o.oe_sid = s.oe_sid AND o.code = ? "
            + GROUP_AT_DATE_CONDITION, new Object[] {huntType, pkSwitch, linkKey, linkLEN, ts(date)}));
    }

    /**
     * The key number of the station key with the DN on the station whose end point is the link LEN.
     */
    public String getLineHuntLinkKey(String linkLEN, String dn) {
        List rows = query("SELECT k.key_number FROM in_oe o, in_station s, in_key k "
            + " WHERE o.code = ? AND s.oe_sid = o.oe_sid AND k.station_sid = s.station_sid "
            + " AND k.station_version = s.station_version AND k.directory_number = ? " + CURRENT_STATION_CONDITION,
            new Object[] {linkLEN, dn, ts(null)});
        if (rows.isEmpty() || ((Object[]) rows.get(0))[0] == null) {
            return null;
        }
        return ((Object[]) rows.get(0))[0].toString();
    }

    /**
     * The primary value of the A2 SLA group of that name on the switch.
     */
    public String getSlaPrimaryValue(Integer a2SID, String groupName) {
        List rows = query("SELECT p.value FROM in_group g, in_grp_prop p "
            + " WHERE g.pk_switch = ? AND g.name = ? AND g.group_type_code = 'SLA' AND g.status_code < 2 "
            + " AND p.group_sid = g.group_sid AND p.group_version = g.group_version "
            + " AND p.group_property_code = 'PRIMARY_SLA' ORDER BY g.group_version DESC",
            new Object[] {a2SID, groupName});
        return rows.isEmpty() ? null : (String) ((Object[]) rows.get(0))[0];
    }

    private List names(List rows) {
        List names = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            names.add(((Object[]) rows.get(i))[0]);
        }
        return names;
    }

    /**
     * Names of the customer's groups of the type on the switch that no active station's
     * feature belongs to.
     */
    private List getUnusedGroupNames(Integer pkCustomer, Integer pkSwitch, String groupTypeCode) {
        return names(query("SELECT DISTINCT g.name FROM in_group g WHERE g.pk_customer = ? AND g.pk_switch = ? "
            + " AND g.group_type_code = ? AND g.status_code < 2 AND NOT EXISTS (SELECT 1 FROM in_group_mbr gm "
            + "   WHERE gm.group_sid = g.group_sid AND gm.group_version = g.group_version) ORDER BY g.name",
            new Object[] {pkCustomer, pkSwitch, groupTypeCode}));
    }

    public List getSS5EUnusedCPUGroupNames(Integer pkCustomer, Integer pkSwitch, String groupTypeCode) {
        return getUnusedGroupNames(pkCustomer, pkSwitch, groupTypeCode);
    }

    public List getSS5EUnusedSCGroupNames(Integer pkCustomer, Integer pkSwitch, String groupTypeCode) {
        return getUnusedGroupNames(pkCustomer, pkSwitch, groupTypeCode);
    }

    /**
     * The number of station versions in force at the date in the folder, for one customer when
     * pkCustomer is not null.
     */
    public int getGroupStationCount(Integer groupSID, Date lookupDate, Integer pkCustomer) {
        String qry = "SELECT COUNT(DISTINCT s.station_sid) FROM in_st_grp_mbr m, in_station s "
            + " WHERE m.group_sid = ? AND s.station_sid = m.station_sid AND s.station_version = m.station_version "
            + " AND s.active_date_time = (SELECT MAX(s2.active_date_time) FROM in_station s2 "
            + "   WHERE s2.station_sid = s.station_sid AND s2.active_date_time <= ?) ";
        List params = new ArrayList();
        params.add(groupSID);
        params.add(ts(lookupDate));
        if (pkCustomer != null) {
            qry += " AND s.pk_customer = ? ";
            params.add(pkCustomer);
        }
        List rows = query(qry, params.toArray());
        return rows.isEmpty() ? 0 : intAt((Object[]) rows.get(0), 0);
    }

    /**
     * Moves the station versions into the folder.
     */
    public boolean changeGroupForStations(int[] stationSIDs, Integer[] stationVersions, Integer destinationGroupSID) {
        for (int i = 0; i < stationSIDs.length; i++) {
            Integer sid = Integer.valueOf(stationSIDs[i]);
            Integer version = stationVersions[i];
            if (update("DELETE FROM in_st_grp_mbr WHERE station_sid = ? AND station_version = ?",
                       new Object[] {sid, version}) < 0) {
                return false;
            }
            if (update("INSERT INTO in_st_grp_mbr (group_sid, station_sid, station_version) VALUES (?, ?, ?)",
                       new Object[] {destinationGroupSID, sid, version}) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the customer as owner of the DN (IN_DNO).
     */
    public void setDirectoryNumberOwner(String directoryNumber, Integer pkCustomer) {
        if (update("UPDATE in_dno SET pk_customer = ? WHERE directory_number = ?",
                   new Object[] {pkCustomer, directoryNumber}) == 0) {
            update("INSERT INTO in_dno (directory_number, pk_customer) VALUES (?, ?)",
                   new Object[] {directoryNumber, pkCustomer});
        }
    }

    /**
     * The LEN code of an unused swap len of the switch for the set category (the switch sheet's
     * Swap OE tab, IN_TEMP_OE), or null.
     */
    public String getDMSTempLen(Integer pkSwitch, String stSetCategory, Date availableDate) {
        List rows = query("SELECT o.code FROM in_oe o, IN_TEMP_OE t WHERE o.pk_switch = ? "
            + " AND t.oe_sid = o.oe_sid AND t.set_category = ? "
            + " AND NOT EXISTS (SELECT 1 FROM in_station s WHERE s.oe_sid = o.oe_sid AND s.status_code < 2 "
            + "   AND s.active_date_time <= ?) ORDER BY o.code",
            new Object[] {pkSwitch, stSetCategory, ts(availableDate)});
        return rows.isEmpty() ? null : (String) ((Object[]) rows.get(0))[0];
    }

    /**
     * The end point of the switch with the code, created when the switch has none by that code.
     * It may not be in use by another active station at the date.
     */
    public OE allocateOE(int stationSID, Integer pkSwitch, Integer pkCustomer, String endPointCode,
                         Date availableDate, String terminalID, boolean isSynch)
        throws OEInUseException, NoSuchBOException, ResourceAllocationException {
        List rows;
        try {
            rows = query("SELECT o.oe_sid FROM in_oe o WHERE o.pk_switch = ? AND o.code = ?",
                          new Object[] {pkSwitch, endPointCode});
        } catch (RuntimeException e) {
            throw new ResourceAllocationException(e.getMessage());
        }
        OE oe;
        try {
            if (rows.isEmpty()) {
                String switchType = strata.common.service.pswitch.SwitchManager.getSwitchManager()
                    .getSwitchSummary(pkSwitch).getSwitchTypeCode();
                oe = new OE(switchType, pkSwitch, pkCustomer, endPointCode);
                oe.store();
            } else {
                oe = (OE) BO.read(OE.class, "OE_SID = " + intAt((Object[]) rows.get(0), 0)); // NOCHECK
            }
        } catch (NoSuchBOException e) {
            throw e;
        } catch (BOException e) {
            throw new ResourceAllocationException(e.getMessage());
        }
        if (!isSynch && !rows.isEmpty()) {
            List users = query("SELECT s.station_sid, s.station_version FROM in_station s WHERE s.oe_sid = ? "
                + " AND s.station_sid <> ? AND s.status_code < 2 AND s.is_template = 'N' "
                + " AND s.active_date_time = (SELECT MAX(s2.active_date_time) FROM in_station s2 "
                + "   WHERE s2.station_sid = s.station_sid AND s2.active_date_time <= ?)",
                new Object[] {Integer.valueOf(intAt((Object[]) rows.get(0), 0)), Integer.valueOf(stationSID), ts(availableDate)});
            if (!users.isEmpty()) {
                Object[] user = (Object[]) users.get(0);
                throw new OEInUseException(oe, intAt(user, 0), intAt(user, 1));
            }
        }
        return oe;
    }

    /**
     * Locks the order's row for the rest of the caller's transaction.
     */
    public void lockOrder(int orderSID, Connection conn) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT order_sid FROM sa_order WHERE order_sid = ? FOR UPDATE");
            ps.setInt(1, orderSID);
            rs = ps.executeQuery();
        } catch (Exception e) {
            Log.error(e, "Could not lock order " + orderSID);
        } finally {
            DBUtil.close(null, rs, ps);
        }
    }
}
