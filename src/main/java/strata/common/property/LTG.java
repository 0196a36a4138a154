/*
 * Supplies LTG numbers read from IN_LTG. calculateCommonContext reduces the caller context to a
 * ParamSet. processParamSetContext then picks the LTGs of one switch when PK_SWITCH is set, or the
 * distinct LTGs of all switches when it is not. validateValue accepts "0" and the empty string
 * before deferring to the inherited check for other values.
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
import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

//  Property type for LTG numbers
//
//  If PK_SWITCH is present, return the LTGs of that switch
//  Otherwise return all distinct LTGs. "0" is always part of the list.
//
public class LTG extends BasicParamSetPropertyType {
     static final long serialVersionUID = -3485859524298641051L;

    //ltg number is valid if it is zero or empty
    public void validateValue(String value,Object context) throws PropertyTypeException {
        // The two shortcut values skip the inherited check completely. A null value is not caught
        // here and goes to the superclass.
        if (value != null && (value.equals("0") || value.length() == 0)) return;
        super.validateValue(value,context);
    }
    //context is map of pk_switch=xxx
    public Map processParamSetContext(StrataSessionBean service,ParamSet value) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;

        try {
            String pkSwitch = value.getParam("PK_SWITCH");

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            //build the query
            StringBuffer qry = new StringBuffer();
                // Unlike LATANAME, a missing switch key does not give an empty result; it widens
                // the query to every switch.
                if (pkSwitch != null) {
                    qry.append("SELECT LTG");
                    qry.append(" FROM IN_LTG");
                    qry.append(" WHERE PK_SWITCH = " + DBUtil.q(pkSwitch));
                } else {
                    // UNIQUE returns each LTG once across the whole table.
                    qry.append(" SELECT UNIQUE(LTG)");
                    qry.append(" FROM IN_LTG");
                }

                //execute the query
                try {
                    rset = DBUtil.executeQuery(stmt,qry.toString(),"LTG PropertyType");
                } catch (Exception e) {
                    throw e;
                }
                ret = new HashMap();


            // Each LTG is stored as both key and value, so duplicates from several rows collapse
            // into one entry.
            while(rset.next()) {
                    String s = rset.getString("LTG");
                    ret.put(s, s);
            }

            //always add 0 to the list
            ret.put("0", "0");
            //build the map
            TreeMap tm = new TreeMap();
            // TreeMap ordering is String ordering, not numeric. For example, rows 5 and 12 plus
            // the added 0 give the keys "0", "12", "5".
            tm.putAll(ret);

            return tm;
        }
        catch (Exception e){
            // After logging, the method falls through and returns the inherited valueMap instead
            // of a fresh list.
            Log.error(e,"EC3CE00486-Error getting property type LTG list");
        }
        finally {
            // The resources are closed in reverse order of opening. Errors while closing are
            // swallowed so that they cannot replace the method's result.
            try {
                if (rset != null) rset.close();
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
            } catch (Exception e) {}
        }
        return valueMap;
    }

    /**
     * Samples for possible context:
     *  FeaturePropertyMember, Group,
     *  HashTable (pkswitch=xxx;pkcustomer=yyy), ParamSet(pk_switch=xxx), null
     */

    protected Object calculateCommonContext(Object context){
        ParamSet newContext = new ParamSet();

        // ParamSet
        if (context instanceof ParamSet)
            return context;

        // null
        if (context==null)
            return newContext;

        // FeaturePropertyMember
        if (context instanceof FeaturePropertyMember){
            // This unwraps the property member to its FeatureMember so that the branch below
            // handles it.
            context = ((FeaturePropertyMember)context).getFeatureMember();
        }

        // FeatureMember
        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
            // Unlike LATANAME, each matched branch returns at once. There is no String branch, so
            // a String context yields an empty ParamSet and therefore the list of all LTGs.
            return newContext;
        }

        // Group, GroupProperty
        if (context instanceof GroupProperty) {
            GroupProperty gp = (GroupProperty) context;
            Group group = gp.getGroup();
            newContext.setParam("PK_SWITCH", ""+group.getPKSwitch());
            return newContext;
        }


        // hashtable
        if (context instanceof Hashtable) {
            Hashtable ht = (Hashtable) context;
            String pkswitch = (String) ht.get("pkSwitch");
            String pkcustomer = (String) ht.get("pkCustomer");
            // The switch and customer keys are copied only as a pair. If either is missing, the
            // ParamSet stays empty and the query covers all switches.
            if ((pkswitch != null) && (pkcustomer != null)) {
                newContext.setParam("PK_SWITCH", pkswitch);
                newContext.setParam("PK_CUSTOMER", pkcustomer);
            }
        }

        return newContext;
    }

    protected SystemMessage buildSystemMessage(String value) {
        // The rejected value is the only message parameter.
        return new SystemMessage("VLD_LTG",new String[] {value});
    }

}
