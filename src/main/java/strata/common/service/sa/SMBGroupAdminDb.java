package strata.common.service.sa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.ws.common.group.GroupMemberCriteria;

/**
 * Base of the small-business group lookups: the station keys (DNs) that may join a group of a
 * type. A candidate is a key of a station in force now, of the customer (or customer resource
 * profile) and switch, whose features are not yet members of a group of that type. Results
 * are keyed by DN; each value maps STATION_SID, STATION_VERSION, DESCRIPTION and KEY_NUMBER.
 */
public class SMBGroupAdminDb {

    /** Key type of a criteria that takes the keys of every number. */
    public static final Integer ALL_KEYS = Integer.valueOf(-1);

    protected SMBGroupAdminDb() {
    }

    /**
     * @param pkCustomer      customer of the stations, or null
     * @param pkSwitch        switch of the stations, or null
     * @param pkCrp           customer resource profile of the stations, or null
     * @param groupType       the type of group to be joined
     * @param ownGroupSID     a group whose members stay candidates, or null
     * @param moveToGroupName when set, only members of the group of that name are left out
     * @param keyType         key number, or ALL_KEYS
     * @param dnPrefix        DNs that start with it, or null
     * @param onlyFree        also leave out keys that are members of any group of another type
     */
    protected HashMap<String, HashMap<String, String>> getCandidates(Integer pkCustomer, Integer pkSwitch,
            Integer pkCrp, String groupType, Integer ownGroupSID, String moveToGroupName, Integer keyType,
            String dnPrefix, boolean onlyFree) {
        StringBuffer qry = new StringBuffer();
        List params = new ArrayList();
        qry.append("SELECT k.directory_number, s.station_sid, s.station_version, s.station_description, k.key_number ")
           .append(" FROM in_station s, in_key k WHERE k.station_sid = s.station_sid ")
           .append(" AND k.station_version = s.station_version AND k.directory_number IS NOT NULL ")
           .append(" AND s.is_template = 'N' AND s.status_code < 2 ")
           .append(" AND s.active_date_time = (SELECT MAX(s2.active_date_time) FROM in_station s2 ")
           .append("   WHERE s2.station_sid = s.station_sid AND s2.active_date_time <= ?) ");
        params.add(new Timestamp(System.currentTimeMillis()));
        if (pkCustomer != null) {
            qry.append(" AND s.pk_customer = ? ");
            params.add(pkCustomer);
        }
        if (pkSwitch != null) {
            qry.append(" AND s.pk_switch = ? ");
            params.add(pkSwitch);
        }
        if (pkCrp != null) {
            qry.append(" AND s.pk_custresourceprof = ? ");
            params.add(pkCrp);
        }
        if (keyType != null && !ALL_KEYS.equals(keyType)) {
            qry.append(" AND k.key_number = ? ");
            params.add(keyType);
        }
        if (dnPrefix != null && dnPrefix.length() > 0) {
            qry.append(" AND k.directory_number LIKE ? ");
            params.add(dnPrefix + "%");
        }
        qry.append(" AND NOT EXISTS (SELECT 1 FROM in_ft_mbr fm, in_group_mbr gm, in_group g ")
           .append("   WHERE fm.key_member_sid = k.key_member_sid AND gm.feature_member_sid = fm.feature_member_sid ")
           .append("   AND g.group_sid = gm.group_sid AND g.group_version = gm.group_version AND g.status_code < 2 ");
        if (!onlyFree) {
            qry.append(" AND g.group_type_code = ? ");
            params.add(groupType);
        }
        if (ownGroupSID != null) {
            qry.append(" AND g.group_sid <> ? ");
            params.add(ownGroupSID);
        }
        if (moveToGroupName != null && moveToGroupName.length() > 0) {
            qry.append(" AND g.name = ? ");
            params.add(moveToGroupName);
        }
        qry.append(") ORDER BY k.directory_number");

        HashMap<String, HashMap<String, String>> result = new HashMap<String, HashMap<String, String>>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            ps = conn.prepareStatement(qry.toString());
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap<String, String> values = new HashMap<String, String>();
                values.put("STATION_SID", rs.getString(2));
                values.put("STATION_VERSION", rs.getString(3));
                values.put("DESCRIPTION", rs.getString(4));
                values.put("KEY_NUMBER", rs.getString(5));
                result.put(rs.getString(1), values);
            }
        } catch (Exception e) {
            Log.error(e, "Error reading potential members of " + groupType + " groups");
        } finally {
            DBUtil.close(conn, rs, ps);
        }
        return result;
    }

    /** Candidates of the customer and switch. */
    protected HashMap<String, HashMap<String, String>> getCandidates(Integer pkCustomer, Integer pkSwitch,
            String groupType, Integer ownGroupSID, String moveToGroupName) {
        return getCandidates(pkCustomer, pkSwitch, null, groupType, ownGroupSID, moveToGroupName, ALL_KEYS, null, false);
    }

    /** Candidates within the criteria's customer resource profile. */
    protected HashMap<String, HashMap<String, String>> getCandidates(GroupMemberCriteria gmc, String groupType,
                                                                     boolean onlyFree) {
        Integer pkCrp = null;
        Integer pkSwitch = null;
        if (gmc.getCrpSummary() != null) {
            pkCrp = Integer.valueOf(gmc.getCrpSummary().getSid());
            pkSwitch = Integer.valueOf(gmc.getCrpSummary().getPkSwitch());
        }
        return getCandidates(null, pkSwitch, pkCrp, groupType, null, null, gmc.getKeyType(), null, onlyFree);
    }

    /** Leaves out the DN of the group itself. */
    protected static HashMap<String, HashMap<String, String>> without(HashMap<String, HashMap<String, String>> map,
                                                                      String dn) {
        if (dn != null) {
            map.remove(dn);
        }
        return map;
    }
}
