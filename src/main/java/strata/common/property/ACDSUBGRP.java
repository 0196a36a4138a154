/*
 * Supplies the selectable ACD sub-groups as a sorted map read from IN_ACD_SUBGRP.
 * calculateCommonContext reduces a feature member, a feature property member or a Hashtable to a
 * ParamSet. processParamSetContext turns that ParamSet's PK_SWITCH and ACDGROUP entries into a
 * query filter. The result always holds a "0" entry, and when the lookup fails the inherited
 * valueMap is returned instead.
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
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Property types for ACD sub-groups, based on a paramset.
 */
public class ACDSUBGRP extends BasicParamSetPropertyType {
    
	static final long serialVersionUID = -3485859524298641051L;

    /**
     * Retrieve the ACD sub-groups for the switch.
     * A specific ACD group can also be specified in the ParamSet.
     */
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        // Declared outside the try so the finally block can close whatever was opened before a
        // failure.
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;
        String acdgrp = null;
        String pkSwitch = null;
        try {
            pkSwitch = value.getParam("PK_SWITCH");
            acdgrp = value.getParam("ACDGROUP");
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();
            // There are four query shapes, chosen by which keys are present; for example,
            // PK_SWITCH "12" with no ACDGROUP takes the third branch and filters on the switch
            // only.
            if (pkSwitch != null && acdgrp != null) {
                qry.append("SELECT ACD_SUBGRP");
                qry.append(" FROM IN_ACD_SUBGRP");
                qry.append(" WHERE ACD_GRP = " + DBUtil.q(acdgrp));
                qry.append(" AND PK_SWITCH = " + DBUtil.q(pkSwitch));
            } else if (acdgrp != null) {
                qry.append("SELECT ACD_SUBGRP");
                qry.append(" FROM IN_ACD_SUBGRP");
                qry.append(" WHERE ACD_GRP = " + DBUtil.q(acdgrp));
            } else if (pkSwitch != null) {
                qry.append("SELECT ACD_SUBGRP");
                qry.append(" FROM IN_ACD_SUBGRP");
                qry.append(" WHERE PK_SWITCH = " + DBUtil.q(pkSwitch));
            } else {
                // With no filter the same sub-group may appear under several switches or groups,
                // so UNIQUE collapses repeated names.
                qry.append(" SELECT UNIQUE(ACD_SUBGRP)");
                qry.append(" FROM IN_ACD_SUBGRP");
            }

            try {
                rset = DBUtil.executeQuery(stmt,qry.toString(), "ACDSUBGRP PropertyType");
            }
            catch(Exception e) {
                throw e;
            }
            ret = new HashMap();
            // Added before the rows are read, so the "0" choice is offered even when the query
            // returns nothing.
            ret.put("0","0");
            while (rset.next()) {
                String s = rset.getString("ACD_SUBGRP");
                // The name serves as both key and label, so a sub-group repeated across rows
                // yields one entry.
                ret.put(s,s);
            }
            // Sorting is by string order, so "10" comes before "2".
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            // After logging, control leaves the try and the method returns valueMap.
            Log.error(e, "EC3CE00486-Error getting property type ACDSUBGRP list");
        } finally {
            try {
                // Close failures are swallowed so they cannot replace the map already chosen.
                DBUtil.close(conn,rset,stmt);
            } catch (Exception e) {}
        }
        return valueMap;
    }

    /**
     * Get the common context to be used for caching values.  This may
     * change for each object instance, but be constant for the type of
     * context (switch, module, mailbox, etc.)
     */
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        if (context == null)
            return newContext;
        
        // Unwrapping first lets the next branch handle both member kinds.
        if (context instanceof FeaturePropertyMember)
            context = ((FeaturePropertyMember)context).getFeatureMember();
        if (context instanceof FeatureMember) { 
            FeatureMember fm = (FeatureMember)context;
            String grp = fm.getPropertyValue("ACDGROUP");
            // PropertyType must take other parameter into ParamSet as follows
            // switch pk
            newContext.setParam("PK_SWITCH",fm.getPkSwitch().toString());
            // ACD group
            newContext.setParam("ACDGROUP",grp);
        }
        // A Hashtable contributes only when it carries both pkSwitch and pkCustomer; otherwise the
        // ParamSet stays empty, as it does for a null or unrecognised context.
        if (context instanceof Hashtable) {
            Hashtable ht = (Hashtable)context;
            String pkswitch = (String)ht.get("pkSwitch");
            String pkcustomer = (String)ht.get("pkCustomer");
            if (pkswitch!=null && pkcustomer!=null) {
                // switch pk
                newContext.setParam("PK_SWITCH", pkswitch);
                // customer pk
                newContext.setParam("PK_CUSTOMER", pkcustomer);
            }
        }
        return newContext;
    }

    protected SystemMessage buildSystemMessage(String value) {
        // The rejected value is the message's only argument.
        return new SystemMessage("VLD_ACD_SGRP",
                new String[] {
            value,});
    }
 
}
