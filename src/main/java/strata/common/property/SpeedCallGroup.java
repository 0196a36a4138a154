/*
 * Supplies and checks the speed call groups a property may take. calculateCommonContext reduces
 * the caller's context (a feature member, group property, config attribute, "customer:switch"
 * string or map) to a ParamSet holding PK_CUSTOMER and, in some cases, PK_SWITCH.
 * processParamSetContext turns that ParamSet into one of three queries and returns the groups in
 * name order, keyed by group sid, each as a Vector of sid, name, switch and, when a customer was
 * given, customer. validateValue reads that list through the inherited getValues and accepts a
 * value that matches a group sid or a group name.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Vector;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class SpeedCallGroup extends BasicParamSetPropertyType {

    static final long serialVersionUID = 8163197247539067941L;

    @Override
    public void validateValue(String value, Object context)
            throws PropertyTypeException {
        // A null context or an empty value skips the check, so an empty value is always accepted.
        if (context != null && value.length() != 0) {
            Map valueMap = getValues(context);
            // A null list means the groups could not be loaded, and the value is rejected rather
            // than let through.
            if (valueMap == null) // unable to determine speed call group data
                throw new PropertyTypeException(
                        "Invalid Value", value, buildSystemMessage(value));
            // A sid match is tried first, and only for values NumberUtil reads as an integer; for
            // example, with key "12" present, "12" is accepted here.
            if (NumberUtil.getInteger(value) != null
                    && valueMap.containsKey(value))
                return;
            // Otherwise the value is compared with each group's name, so "Sales" is accepted when
            // some entry holds it at index 1.
            Iterator i = valueMap.values().iterator();
            while (i.hasNext()) {
                Object obj = i.next();
                if (obj instanceof Vector) {
                    Vector v = (Vector) obj;
                    // Index 1 is the group name in the Vectors built by processParamSetContext;
                    // plain String entries are compared whole.
                    if (v.size() >= 2 && v.elementAt(1) != null
                            && v.elementAt(1).equals(value))
                        return;
                } else if (obj instanceof String) {
                    if (obj.equals(value))
                        return;
                }
            }
            // Neither a sid nor a name matched, for example "13" when only group 12 exists.
            throw new PropertyTypeException(
                    "Invalid Value", value, buildSystemMessage(value));
        }
    }

    /**
     * This method must return a Map
     *
     */
    @Override
    public Map processParamSetContext(
            StrataSessionBean service, ParamSet value) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;
        String qry = null;

        try {
            String pkCust = value.getParam("PK_CUSTOMER");
            String pkSwitch = value.getParam("PK_SWITCH");

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            // With customer 7 and switch 3, only customer 7's groups on switch 3 are read; with a
            // customer only, that customer's groups on every switch; otherwise every group. A
            // switch without a customer falls to the unfiltered query.
            if (pkCust != null && pkSwitch != null) {
                // sqlNumber turns a non-numeric key into SQL null, and "= null" matches no row, so
                // a bad key yields an empty list.
                qry = "select scg.sc_grp_sid, scg.sc_grp_name, scg.pk_switch"
                        + " from in_sc_grp scg, in_sc_grp_cust cust"
                        + " where cust.pk_customer = " + sqlNumber(pkCust)
                        + " and cust.sc_grp_sid = scg.sc_grp_sid"
                        + " and pk_switch = " + sqlNumber(pkSwitch)
                        + " order by sc_grp_name";
            }
            else if (pkCust != null) {
                qry = "select scg.sc_grp_sid, scg.sc_grp_name, scg.pk_switch"
                        + " from in_sc_grp scg, in_sc_grp_cust cust"
                        + " where cust.pk_customer = " + sqlNumber(pkCust)
                        + " and cust.sc_grp_sid = scg.sc_grp_sid"
                        + "  order by sc_grp_name";
            }
            else {
                qry = "select sc_grp_sid, sc_grp_name, pk_switch"
                        + " from in_sc_grp"
                        + "  order by sc_grp_name";
            }
            // Any query failure goes on to the outer catch, which logs it.
            try {
                rset = DBUtil.executeQuery(stmt, qry, "SpeedCallGroup");
            }
            catch (Exception e) {
                throw e;
            }
            // A LinkedHashMap keeps rows in the query's name order.
            ret = new LinkedHashMap();

            while (rset.next()) {
                Vector v = new Vector();
                int scg_sid = rset.getInt("sc_grp_sid");
                Integer scg_sid_obj = new Integer(scg_sid);
                String scg_name = rset.getString("sc_grp_name");
                int in_sid = rset.getInt("pk_switch");
                Integer in_sid_obj = new Integer(in_sid);

                // Each Vector holds sid, name and switch as strings, in that order; validateValue
                // relies on the name being at index 1.
                v.addElement(scg_sid_obj.toString());
                v.addElement(scg_name);
                v.addElement(in_sid_obj.toString());
                // A customer that is not an integer throws here, which ends the read through the
                // outer catch.
                if (pkCust != null)
                    v.addElement(new Integer(pkCust).toString());
                // A repeated sid, as can happen when several customer rows join to one group,
                // replaces the earlier Vector but keeps its first position.
                ret.put(scg_sid_obj.toString(), v);
            }
            // Entries keep the ORDER BY on name.
            Map tm = new LinkedHashMap();
            tm.putAll(ret);
            return tm;
        }
        catch (Exception e) {
            // On any failure the error is logged and control falls through to the return below.
            Log.error(e, "EC3CE00486-Error getting property speed call list");
        }
        finally {
            try {
                // Errors while closing are ignored so they cannot hide the result or the logged
                // error.
                DBUtil.close(conn, rset, stmt);
            }
            catch (Exception e) {
            }
        }
        // Reached only after a failure; it returns the inherited valueMap field instead of a fresh
        // list.
        return valueMap;
    } // end of processParamSetContext

    // Renders a numeric key for SQL; anything that is not a number becomes null
    private static String sqlNumber(String s) {
        try {
            // Parsing and reprinting keeps only a plain number: "007" becomes "7", while " 7" or
            // "7a" become "null".
            return String.valueOf(Long.parseLong(s));
        }
        catch (NumberFormatException e) {
            return "null";
        }
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        // The message carries the rejected value with the singular and plural names used in the
        // text.
        return new SystemMessage("VLD_CUST_PROP",
                new String[]{value,
                             "SpeedCall Group",
                             "SpeedCall Groups"});
    }

    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        // A null context gives an empty ParamSet, which selects every group.
        if (context == null)
            return newContext;

        // Unwrap FeaturePropertyMembers - we just want the FeatureMember
        if (context instanceof FeaturePropertyMember)
            context = ((FeaturePropertyMember) context).getFeatureMember();

        // A feature member gives both keys; toString is called on its switch and customer
        // directly.
        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
            newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
        }
        else if (context instanceof GroupProperty) {
            GroupProperty gp = (GroupProperty) context;
            newContext.setParam("PK_SWITCH",
                    "" + gp.getGroup().getPKSwitch());
            newContext.setParam("PK_CUSTOMER",
                    "" + gp.getGroup().getPKCustomer());
        }
        else if (context instanceof ConfigAttribute) {
            ConfigAttribute cfgAttr = (ConfigAttribute) context;
            ConfigManager cfgMgr = cfgAttr.getConfig().getConfigManager();
            // Each key is set only when the config manager has it, so a config with just a
            // customer lists that customer's groups on all switches.
            if (cfgMgr != null) {
                if (cfgMgr.getPkSwitch() != null)
                    newContext.setParam("PK_SWITCH",
                            cfgMgr.getPkSwitch().toString());
                if (cfgMgr.getPkCustomer() != null)
                    newContext.setParam("PK_CUSTOMER",
                            cfgMgr.getPkCustomer().toString());
            }
        }
        else if (context instanceof String) {
            // Have a string from the account, so have the pkCustomer
            if (((String) context).indexOf(":") > -1) {
                // "7:3" gives customer "7" and switch "3"; a string with more colons uses only the
                // first two parts.
                String[] parts = StringUtil.split((String) context, ":");
                newContext.setParam("PK_CUSTOMER", parts[0]);
                if (parts.length > 1)
                    newContext.setParam("PK_SWITCH", parts[1]);
            }
            else {
                // The whole string is the pkCustomer, so only that customer's groups are listed.
                newContext.setParam("PK_CUSTOMER", (String) context);
            }
        }

        // A map is used only when it has "pkCustomer"; "pkSwitch" without it is ignored, and both
        // values must be Strings.
        if (context instanceof HashMap) {
            // Map holding pkCustomer and optionally pkSwitch
            HashMap hm = (HashMap) context;
            String pkswitch = (String) hm.get("pkSwitch");
            String pkcustomer = (String) hm.get("pkCustomer");
            if (pkcustomer != null) {
                newContext.setParam("PK_CUSTOMER", pkcustomer);
                if (pkswitch != null)
                    newContext.setParam("PK_SWITCH", pkswitch);
            }
        }
        return newContext;
    } // end of calculateCommonContext
}
