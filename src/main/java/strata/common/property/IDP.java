/*
 * Supplies and validates the IDP names a property may take, filtered by switch and customer.
 * calculateCommonContext converts a feature member, a "customer:switch" string, a Hashtable, a
 * HashMap or an Integer into a ParamSet with PK_SWITCH and PK_CUSTOMER. processParamSetContext
 * queries in_idp with those keys and returns a name-sorted map of [name, description] rows.
 * validateValue skips the check for BFG and cluster members and for non-customer users on BFG
 * property members; every other case goes to the superclass.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.BFGFeaturePropertyMember;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Property type class for IDP property based on pk_customer and pk_switch
 * parameters
 *
 */
public class IDP extends BasicParamSetPropertyType {

    static final long serialVersionUID = -3485859524298641051L;

    /**
     * @see strata.util.SimplePropertyType#validateValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {

        // A feature member that is part of a BFG or a cluster is accepted without any check.
        if (context instanceof FeaturePropertyMember) {
            FeatureMember fm = ((FeaturePropertyMember) context).getFeatureMember();
            if (fm != null && (fm.belongsToBFG() || fm.belongsToCluster())) {
                return;
            }
        }

        // For BFG property members the result depends on the signed-in identity, and only customer
        // users are validated.
        if (context instanceof BFGFeaturePropertyMember) {
            User user = (User) StrataClient.getIdentity();
            if (!user.isCustomerUser()) {
                return;
            }
            super.validateValue(value, context);
        } else {
            // Every other context gets the superclass validation.
            super.validateValue(value, context);
        }
    }

    /**
     * Method called to get the mapping of Property Enumerated Values. Looks up
     * the IDPs table for valid values.
     */
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;

        try {
            String pkSwitch = value.getParam("PK_SWITCH");
            String pkCustomer = value.getParam("PK_CUSTOMER");

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();
            // A key filters the rows only when it is present and not "ALL"; if neither key
            // filters, the query takes every IDP instead.
            if (((pkSwitch != null) && !pkSwitch.equals("ALL")) || ((pkCustomer != null) && !pkCustomer.equals("ALL"))) {
                qry.append("SELECT idp_name, description ");
                qry.append("FROM in_idp ");

                String whereClause = "";

                // keys are parsed as numbers so no raw text reaches the SQL
                if ((pkSwitch != null) && !pkSwitch.equals("ALL")) {
                    // Long.parseLong rejects a non-numeric key with NumberFormatException, which
                    // the outer catch logs.
                    whereClause = "WHERE pk_switch = " + Long.parseLong(pkSwitch) + " ";
                }

                if ((pkCustomer != null) && !pkCustomer.equals("ALL")) {
                    // The first filter opens the WHERE clause and a second one is joined with AND;
                    // for example, switch "5" and customer "7" give "WHERE pk_switch = 5 AND
                    // pk_customer = 7 ".
                    if (whereClause.equals("")) {
                        whereClause = "WHERE ";
                    } else {
                        whereClause += "AND ";
                    }
                    whereClause += "pk_customer = " + Long.parseLong(pkCustomer) + " ";
                }
                qry.append(whereClause);

            } else {
                // UNIQUE drops repeated (idp_name, description) rows across all switches and
                // customers.
                qry.append(" SELECT UNIQUE(idp_name), (description)");
                qry.append(" FROM in_idp");
            }

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), "IDP PropertyType");
            } catch (Exception e) {
                throw e;
            }

            ret = new HashMap();

            while (rset.next()) {
                // Each value is a two-element Vector holding the name and then the description,
                // keyed by the name; a later row with the same name replaces an earlier one.
                Vector row = new Vector(2);

                String name = rset.getString("IDP_NAME");
                row.add(name);

                String description = rset.getString("DESCRIPTION");
                row.add(description);
                ret.put(name, row);
            }

            //Sort the values by IDP name
            TreeMap tm = new TreeMap();
            tm.putAll(ret);

            return tm;
        } catch (Exception e) {
            // The log message carries a fixed error code; after logging, control falls through to
            // the return of the inherited valueMap.
            Log.error(e, "EC3CE00486-Error getting property type IDP list");
        } finally {
            try {
                // Resources are closed in the reverse order of opening, and each is closed only if
                // it was created before a failure.
                if (rset != null) {
                    rset.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
                //No Op for close exceptions
            }
        }
        return valueMap;
    }

    @Override
    protected Object calculateCommonContext(Object context) {
        if (context instanceof ParamSet) {
            // A ParamSet is already in the common form and is returned unchanged.
            return context;
        }

        ParamSet newContext = new ParamSet();

        if (context == null) {
            return (newContext);
        }

        if (context instanceof FeaturePropertyMember) {
            context = ((FeaturePropertyMember) context).getFeatureMember();
        }

        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;

            Integer pkCustomer = fm.getPkCustomer();

            // A feature member without a customer yields only PK_SWITCH, so the query then filters
            // by switch alone.
            if (pkCustomer != null) {
                newContext.setParam("PK_CUSTOMER", pkCustomer.toString());
            }

            newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());

            return (newContext);
        } else if (context instanceof String) {
            // A "customer:switch" string is split on the colon, so "12:34" gives PK_CUSTOMER 12
            // and PK_SWITCH 34; a string without a colon, such as "34", is taken as the switch key
            // only.
            if (((String) context).indexOf(":") > -1) {
                String[] parts = StringUtil.split((String) context, ":");

                newContext.setParam("PK_CUSTOMER", parts[0]);
                if (parts.length > 1) {
                    newContext.setParam("PK_SWITCH", parts[1]);
                }
            } else {
                newContext.setParam("PK_SWITCH", (String) context);
            }

            return (newContext);
        } else if (context instanceof Hashtable) {
            // A Hashtable context reads the same "pkCustomer" and "pkSwitch" keys as a HashMap one
            // and leaves missing keys unset; unlike the branches above, it does not return early
            // but falls through to the checks below.
            Hashtable ht = (Hashtable) context;

            String pkcustomer = (String) ht.get("pkCustomer");

            if (pkcustomer != null) {
                newContext.setParam("PK_CUSTOMER", pkcustomer);
            }

            String pkswitch = (String) ht.get("pkSwitch");

            if (pkswitch != null) {
                newContext.setParam("PK_SWITCH", pkswitch);
            }
        }

        if (context instanceof HashMap) {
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

        // An Integer context is taken as the switch key.
        if (context instanceof Integer) {
            newContext.setParam("PK_SWITCH", context.toString());
        }

        // Null input, unmatched types and the map cases end here, possibly with an empty ParamSet.
        return (newContext);
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        // The only message argument is the rejected value.
        return new SystemMessage("VLD_IDP_RESTRICT", new String[]{value});
    }

}
