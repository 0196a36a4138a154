/*
 * Supplies the allowed LATA names for a switch by reading them from the IN_LATANAME table.
 * calculateCommonContext turns the many kinds of caller context into a ParamSet, and
 * processParamSetContext reads the PK_SWITCH key from that ParamSet. processParamSetContext
 * returns the names as a sorted map in which each key is also its own value. buildSystemMessage
 * wraps a rejected value in the VLD_LATANAME message.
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

public class LATANAME extends BasicParamSetPropertyType {
     static final long serialVersionUID = -3485859524298641051L;

    //context is map of pk_switch=xxx
    public Map processParamSetContext(StrataSessionBean service,ParamSet value) {
        // These are declared outside the try so that the finally block can close whatever was
        // opened, even after an early return or an exception.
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
            // With no switch key there is nothing to filter on, so an empty sorted map comes back
            // and no query runs. The connection opened above is still closed by the finally block.
            if (pkSwitch == null) {
                TreeMap tm = new TreeMap();
                return tm;
            } else {
                qry.append("SELECT LATANAME");
                qry.append(" FROM IN_LATANAME");
                // DBUtil.q turns the switch key into the SQL literal for the comparison.
                qry.append(" WHERE PK_SWITCH = " + DBUtil.q(pkSwitch));
            }

            //execute the query
            try {
                rset = DBUtil.executeQuery(stmt,qry.toString(),"LATANAME PropertyType");
            } catch (Exception e) {
                throw e;
            }
            ret = new HashMap();


            while(rset.next()) {
                    String s = rset.getString("LATANAME");
                    // Each name is both key and value, so a name returned twice becomes one entry.
                    ret.put(s, s);
            }

            // When a switch has no rows, the list still holds one choice. For example, zero rows
            // gives {NILLATA=NILLATA}.
            if (ret.size() == 0) {
                ret.put("NILLATA", "NILLATA");
            }

            //build the map
            TreeMap tm = new TreeMap();
            // Copying into a TreeMap orders the names by String natural order, which the HashMap
            // does not keep.
            tm.putAll(ret);

            return tm;
        }
        catch (Exception e){
            // Any failure, including a connection or query error, is logged and then falls through
            // to return the inherited valueMap.
            Log.error(e,"EC3CE00486-Error getting property type LATANAME list");
        }
        finally {
            DBUtil.close(conn, rset, stmt);
        }
        return valueMap;
    }

    /**
     * Samples for possible context:
     *  FeaturePropertyMember, Group, String "pkswitch:pkcustomer",
     *  HashTable (pkswitch=xxx;pkcustomer=yyy), ParamSet(pk_switch=xxx), null
     */
    protected Object calculateCommonContext(Object context){
        // Returned as it is, with no keys, when the context is null or matches none of the types
        // below.
        ParamSet newContext = new ParamSet();

        // ParamSet
        if (context instanceof ParamSet)
            return context;

        // null
        if (context==null)
            return newContext;

        // FeaturePropertyMember
        if (context instanceof FeaturePropertyMember){
            // This unwraps the member to its FeatureMember, so the next check handles it. None of
            // the branches below returns early.
            context = ((FeaturePropertyMember)context).getFeatureMember();
        }

        // FeatureMember
        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
        }

        // Group, GroupProperty
        if (context instanceof GroupProperty) {
            GroupProperty gp = (GroupProperty) context;
            // The empty-string concatenation turns the group's switch key into a String, whatever
            // its type.
            newContext.setParam("PK_SWITCH", ""+gp.getGroup().getPKSwitch());
        }

        // hashtable
        if (context instanceof Hashtable) {
            Hashtable ht = (Hashtable) context;
            String pkswitch = (String) ht.get("pkSwitch");
            String pkcustomer = (String) ht.get("pkCustomer");
            // The Hashtable keys are camel-case, and they are copied only when both are present.
            // Otherwise the ParamSet stays empty.
            if ((pkswitch != null) && (pkcustomer != null)) {
                newContext.setParam("PK_SWITCH", pkswitch);
                newContext.setParam("PK_CUSTOMER", pkcustomer);
            }
        }

        // String
        if (context instanceof String) {
            // A "pkswitch:pkcustomer" string is split on the colon. For example, "12:34" sets
            // PK_SWITCH=12 and PK_CUSTOMER=34, while "12" sets only PK_SWITCH.
            String stringContext[] = ((String) context).split(":");
            if (stringContext[0] != null)
                newContext.setParam("PK_SWITCH", stringContext[0]);
            if (stringContext.length > 1)
                newContext.setParam("PK_CUSTOMER", stringContext[1]);
        }

        return newContext;
    }

    /**
     * Builds the SystemMessage for a "bad" value.
     */
    protected SystemMessage buildSystemMessage(String value) {
        // The rejected value is the message's only parameter.
        return new SystemMessage("VLD_LATANAME",new String[] {value});
    }
}
