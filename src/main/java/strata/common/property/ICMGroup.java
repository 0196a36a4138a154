/*
 * Lists the ICM group names linked to the IDPs of one switch and customer, for use as the
 * enumerated values of a customer property. calculateCommonContext first turns whatever context it
 * is given into a ParamSet holding PK_SWITCH and PK_CUSTOMER. processParamSetContext then uses
 * those two keys to join in_idp with in_icmgroup_idp and returns the names sorted. When the lookup
 * fails, the error is logged and the inherited valueMap is returned instead.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 *
 * Property Type Represents the ICM Groups for a Provider(Customer)
 *
 */
public class ICMGroup extends BasicParamSetPropertyType {

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        // The message arguments are the rejected value plus the singular and plural labels used in
        // the validation text.
        return new SystemMessage("VLD_CUST_PROP", new String[]{value, "ICMGroup value", "ICMGroup values"});
    }

    /**
     * Method called to get the mapping of Property Enumerated Values. Looks up
     * the ICM groups of the IDPs for the switch and customer.
     */
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;
        String qry = null;

        try {
            String pkSwitch = ps.getParam("PK_SWITCH");
            String pkCust = ps.getParam("PK_CUSTOMER");
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            // The query is built only when both keys are present; each key goes through
            // Long.parseLong, so a non-numeric key throws NumberFormatException, which the outer
            // catch logs.
            if (pkSwitch != null && pkCust != null) {
                // keys are parsed as numbers so no raw text reaches the SQL
                qry = "SELECT ICM_GRP_NAME FROM in_idp i, in_icmgroup_idp c "
                    + " WHERE i.pk_idp = c.pk_idp AND i.pk_switch = " + Long.parseLong(pkSwitch)
                    + " AND i.pk_customer = " + Long.parseLong(pkCust) + " ORDER BY ICM_GRP_NAME";
            }

            try {
                rset = DBUtil.executeQuery(stmt, qry, "ICMGroup");
            } catch (Exception e) {
                throw e;
            }

            ret = new HashMap();
            String icmGrpName;

            while (rset.next()) {
                icmGrpName = rset.getString("ICM_GRP_NAME");
                // Each name is both key and value, so a group name joined to several IDPs appears
                // only once.
                ret.put(icmGrpName, icmGrpName);
            }

            //Sort the values by ICM group name
            TreeMap tm = new TreeMap();
            // The TreeMap orders the names by natural String order; for example "B" sorts before
            // "a" because uppercase letters come first.
            tm.putAll(ret);

            return tm;
        } catch (Exception e) {
            Log.error(e, "Error getting property ICM group list");
        } finally {
            try {
                DBUtil.close(conn, rset, stmt);
            } catch (Exception e) {
                //No Op for close exceptions
            }
        }
        // This line is reached only after a caught exception, and callers then get the inherited
        // valueMap.
        return valueMap;
    }

    @Override
    protected Object calculateCommonContext(Object context) {
        if (context instanceof ParamSet) {
            // A ParamSet is already the common form, so it is passed through as it is.
            return context;
        }

        ParamSet newContext = new ParamSet();

        if (context == null) {
            return (newContext);
        }

        if (context instanceof FeaturePropertyMember) {
            // A property member is unwrapped to its feature member so that the next branch handles
            // both.
            context = ((FeaturePropertyMember) context).getFeatureMember();
        }

        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;

            newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
            newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());

            return (newContext);
        } else if (context instanceof HashMap) {
            // A HashMap context supplies the keys under "pkCustomer" and "pkSwitch"; a missing key
            // is left out of the ParamSet.
            HashMap hm = (HashMap) context;

            String pkcustomer = (String) hm.get("pkCustomer");

            if (pkcustomer != null) {
                newContext.setParam("PK_CUSTOMER", pkcustomer);
            }

            String pkswitch = (String) hm.get("pkSwitch");

            if (pkswitch != null) {
                newContext.setParam("PK_SWITCH", pkswitch);
            }
        }

        // Null input, unmatched types and HashMap contexts all end with this ParamSet, which may
        // be empty.
        return (newContext);
    }
}
