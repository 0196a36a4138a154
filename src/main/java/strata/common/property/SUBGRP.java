/*
 * Validates SUBGRP values against the subgroups stored for a customer group and/or switch.
 * calculateCommonContext turns a ParamSet, FeatureMember, FeaturePropertyMember, GroupProperty,
 * "CUSTGRP:PK_SWITCH" string or Hashtable context into a ParamSet. That ParamSet holds CUSTGRP,
 * PK_SWITCH and sometimes PK_CUSTOMER. processParamSetContext reads the CUSTGRP and PK_SWITCH
 * keys, queries IN_CUST_SUBGRP and returns the allowed values as a sorted map. validateValue
 * accepts "0" and the empty string without a lookup and hands anything else to the inherited
 * check.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Validates that the SUBGRP being set by the user is a valid value for this custgrp and pk_switch being
 * set
 *
 */
public class SUBGRP extends BasicParamSetPropertyType {

    static final long serialVersionUID = -3485859524298641051L;

    public void validateValue(String value, Object context) throws PropertyTypeException {
        // A null value is not short-circuited and goes to the inherited check.
        if (value != null && (value.equals("0") || value.length() == 0)) {
            return;
        } else {
            super.validateValue(value, context);
        }
    }

    /*
     * Returns the valid SUBGRP values for the CUSTGRP and PK_SWITCH in the given context, always including "0".
     */
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;
        String custgrp = null;
        String pkSwitch = null;
        try {
            custgrp = value.getParam("CUSTGRP");

            pkSwitch = value.getParam("PK_SWITCH");

            conn = ConnectionPoolManager.getConnection();

            // create a statement
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();

            // The query depends on which keys are present: both filter by switch and customer
            // group, custgrp alone matches that group on any switch, and pkSwitch alone reads
            // IN_CUST_SUBGRP by its own PK_SWITCH column.
            if (pkSwitch != null && custgrp != null) {
                qry.append("SELECT N.SUBGRP");
                qry.append(" FROM IN_CUST_SUBGRP N, CC_CUSTGRP C");
                qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP");
                qry.append(" AND C.PK_SWITCH = " + DBUtil.q(pkSwitch));
                qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrp));

            } else if (custgrp != null) {
                qry.append("SELECT N.SUBGRP");
                qry.append(" FROM IN_CUST_SUBGRP N, CC_CUSTGRP C");
                qry.append(" WHERE N.PK_CUSTGRP = C.PK_CUSTGRP");
                qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrp));

            } else if (pkSwitch != null) {
                qry.append("SELECT SUBGRP");
                qry.append(" FROM IN_CUST_SUBGRP");
                qry.append(" WHERE PK_SWITCH = " + DBUtil.q(pkSwitch));

            } else {
                // With neither key the result is an empty map, and "0" is not added; the
                // connection already opened is still closed by the finally block.
                TreeMap tm = new TreeMap();
                return (tm);
            }

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(),
                    "SUBGRP PropertyType");
            } catch (Exception e) {
                throw e;
            }

            // Keys and values are the subgroup itself, so duplicate rows from the join collapse to
            // one entry.
            ret = new HashMap();
            while (rset.next()) {
                String s = rset.getString("SUBGRP");
                ret.put(s, s);
            }
            // Added after the rows, so "0" is present even when the query returns nothing.
            ret.put("0", "0");

            // The TreeMap orders keys as strings, so "10" sorts before "2".
            TreeMap tm = new TreeMap();
            tm.putAll(ret);

            return tm;
        } catch (Exception e) {
            Log.error(e,
                "EC3CE00486-Error getting property type SUBGRP list");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        // Reached only after an exception; the inherited valueMap is returned in place of a fresh
        // list.
        return (valueMap);
    }

    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();

        // A ParamSet is passed through untouched and null yields an empty ParamSet.
        if (context instanceof ParamSet) {
            return context;
        } else if (context == null) {
            return newContext;
        } else if (context instanceof FeaturePropertyMember) {
            // A FeaturePropertyMember is replaced by its FeatureMember and then handled by the
            // next branch.
            context = (
                    (FeaturePropertyMember)context).getFeatureMember();
        }

        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember)context;
            String custgrp = fm.getPropertyValue("CUSTGRP");
            newContext.setParam("CUSTGRP", custgrp);
            newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
            return newContext;

        } else if (context instanceof GroupProperty) {
            GroupProperty gp = (GroupProperty)context;
            String custgrp =
                gp.getGroup().getPropertyValue("CUSTGRP");
            newContext.setParam("CUSTGRP", custgrp);
            newContext.setParam("PK_SWITCH",
                "" + gp.getGroup().getPKSwitch());
            // PK_CUSTOMER is set here and in the Hashtable case, but processParamSetContext does
            // not read it.
            newContext.setParam("PK_CUSTOMER",
                "" + gp.getGroup().getPKCustomer());
            return newContext;

        } else if (! (context instanceof String) ||
                ((String)context).indexOf(":") <= -1) {

            // continue
        } else {

            // string context of the form CUSTGRP[:PK_SWITCH]
            String[] parts =
                StringUtil.split((String)context, ":");
            newContext.setParam("CUSTGRP", parts[0]);

            if (parts.length > 1) {
                newContext.setParam("PK_SWITCH", parts[1]);
            }
        }

        if (context instanceof Hashtable) {
            Hashtable ht = (Hashtable)context;
            String pkswitch = (String)ht.get("pkSwitch");
            String pkcustomer = (String)ht.get("pkCustomer");

            // Both pkSwitch and pkCustomer must be present, otherwise neither is copied.
            if (pkswitch != null && pkcustomer != null) {
                newContext.setParam("PK_SWITCH", pkswitch);
                newContext.setParam("PK_CUSTOMER", pkcustomer);
            }
        }

        return newContext;
    }

    /**
     * The rejected value is the message's only parameter.
     */
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_SUBGRP",
            new String[] {value});
    }
}
