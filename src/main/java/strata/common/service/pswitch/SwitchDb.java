/*
 * Reads switch data from the database over pooled connections, and each call opens and closes its
 * own connection. readAttributes runs one joined query and turns each row into a four-element
 * list. readSwitchIds, getSwitchAttributes, getSwitchAttributesBySwitchID and
 * getSIPSwitchAttributes each rerun that query and reshape its rows into a list or a map.
 * getPkCustomer and getSwitchID are single-row lookups by switch key. Nothing is cached, so every
 * call sees the current table contents.
 */
package strata.common.service.pswitch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Database reads of the switch service: the installed switches (IN_DSS) with their type's host
 * category (IN_DSSTYPE), and the customer of a switch's customer group (CC_CUSTGRP). A switch's
 * attribute list is [pk (Integer), switch ID, switch type code, host category code].
 */
public class SwitchDb
{
    /**
     * The single shared instance, handed out by getInstance since the constructor is private.
     */
    private static final SwitchDb instance = new SwitchDb();

    /**
     * The LEFT JOIN keeps switches whose type has no IN_DSSTYPE row, and gives them a null host
     * category; rows come back sorted by switch ID.
     */
    private static final String ATTRIBUTES_QUERY = "SELECT d.in_sid, d.switch_id, d.switchtype, t.host_category_code"
        + " FROM in_dss d LEFT JOIN in_dsstype t ON t.switchtype = d.switchtype ORDER BY d.switch_id";

    private SwitchDb()
    {
    }

    public static SwitchDb getInstance()
    {
        return instance;
    }

    public List readSwitchIds()
    {
        List ids = new ArrayList();
        // The IDs keep the query's switch ID order, and the list is empty when the query fails.
        List attributes = readAttributes();
        for (int i = 0; i < attributes.size(); i++) {
            ids.add(((List) attributes.get(i)).get(1));
        }
        return ids;
    }

    /** pk (Integer) to the switch's attribute list. */
    public Map getSwitchAttributes()
    {
        // A HashMap, so the sorted row order is not kept in the result.
        Map map = new HashMap();
        List attributes = readAttributes();
        for (int i = 0; i < attributes.size(); i++) {
            List attrs = (List) attributes.get(i);
            map.put(attrs.get(0), attrs);
        }
        return map;
    }

    /** Switch ID to the switch's attribute list. */
    public Map getSwitchAttributesBySwitchID()
    {
        Map map = new HashMap();
        List attributes = readAttributes();
        for (int i = 0; i < attributes.size(); i++) {
            List attrs = (List) attributes.get(i);
            // If two rows share a switch ID, the later row in sort order replaces the earlier one.
            map.put(attrs.get(1), attrs);
        }
        return map;
    }

    /**
     * The switches a SIP configuration server can be given, keyed like getSwitchAttributes; the
     * caller leaves out those the server already has.
     */
    public Map getSIPSwitchAttributes(String serverType, Integer pkConfigServer)
    {
        return getSwitchAttributes();
    }

    public Integer getPkCustomer(Integer pkSwitch, String custGrp)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement("SELECT pk_customer FROM cc_custgrp WHERE pk_switch = ? AND customer_group = ?");
            // A null pkSwitch throws here, inside the try, so it is logged and the method returns
            // null, the same as for a missing row.
            stmt.setInt(1, pkSwitch.intValue());
            stmt.setString(2, custGrp);
            rset = stmt.executeQuery();
            // Null when the customer group has no row on this switch; a NULL pk_customer comes
            // back as 0 from getInt.
            return rset.next() ? Integer.valueOf(rset.getInt(1)) : null;
        } catch (Exception e) {
            Log.error(e, "Error reading the customer of customer group " + custGrp + " on switch " + pkSwitch);
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }

    public String getSwitchID(Integer pkSwitch)
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement("SELECT switch_id FROM in_dss WHERE in_sid = ?");
            stmt.setInt(1, pkSwitch.intValue());
            rset = stmt.executeQuery();
            // Null when no switch has this key.
            return rset.next() ? rset.getString(1) : null;
        } catch (Exception e) {
            Log.error(e, "Error reading the ID of switch " + pkSwitch);
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }

    private List readAttributes()
    {
        List all = new ArrayList();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(ATTRIBUTES_QUERY);
            rset = stmt.executeQuery();
            while (rset.next()) {
                List attrs = new ArrayList();
                // getInt turns a NULL key into 0, while columns 2 to 4 keep SQL NULLs as null
                // strings.
                attrs.add(Integer.valueOf(rset.getInt(1)));
                attrs.add(rset.getString(2));
                attrs.add(rset.getString(3));
                attrs.add(rset.getString(4));
                all.add(attrs);
            }
        } catch (Exception e) {
            // A failure partway through still returns the rows read so far, so a caller cannot
            // tell a partial list from a full one.
            Log.error(e, "Error reading the switches");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        return all;
    }
}
