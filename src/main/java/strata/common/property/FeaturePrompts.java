/*
 * Lists the property codes that may be prompted for a feature on a given switch. processMapContext
 * reads switchType, pkSwitch and featureCode from the map, finds the parent feature of featureCode
 * on that switch and returns that parent's property codes from IN_FPROP, sorted by code. Missing
 * input or any error returns the inherited valueMap.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/*------------------------------------------------------------------------------
 * FeaturePrompts Property Type to display the list of available feature property
 * Prompts                                                                      
 *------------------------------------------------------------------------------*/

public class FeaturePrompts extends DistributedContextHandler {

    static final long serialVersionUID = 936629583985424424L;

    public Map processMapContext(StrataSessionBean service, HashMap hm) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        try {

            String switchType = (String) hm.get("switchType");
            // The map must hold an Integer under "pkSwitch" and Strings under the other two keys;
            // another type fails the cast and is caught below.
            Integer pkSwitch = (Integer) hm.get("pkSwitch");
            String featureCode = (String) hm.get("featureCode");
            if (switchType == null || featureCode == null) {
                return valueMap;
            }
            conn = ConnectionPoolManager.getConnection();

            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();
            qry.append("SELECT infp.feature_property_code ");
            qry.append("FROM   IN_FPROP infp ");
            qry.append("WHERE  infp.switchtype = " + DBUtil.q(switchType) + " ");
            qry.append("AND    infp.feature_code = ");
            // The subquery must give at most one parent feature; more than one row makes the query
            // fail, which is logged and answered with valueMap.
            qry.append("(SELECT insf.parent_feature_code ");
            qry.append("FROM in_switch_feature insf ");
            qry.append("WHERE insf.feature_code = " + DBUtil.q(featureCode) + " ");
            qry.append("AND insf.switchtype = infp.switchtype ");
            // The switch key is inserted as it is; a null key gives "= null", which matches no
            // row, so the result is an empty map.
            qry.append("AND insf.pk_switch = " + pkSwitch + ") ");
            qry.append("ORDER BY infp.feature_property_code ");

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), "Feature Property Code");
            } catch (Exception e) {
                throw e;
            }
            HashMap ret = new HashMap<>();
            while (rset.next()) {
                String featurePropertyCode = rset.getString("FEATURE_PROPERTY_CODE");
                Vector v = new Vector<>();
                v.addElement(featurePropertyCode);
                // The code fills both slots of the Vector, serving as stored value and as
                // displayed text.
                v.addElement(featurePropertyCode);
                ret.put(featurePropertyCode, v);
            }
            TreeMap tm = new TreeMap<>();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            Log.error(e, "C3CE00486-Error getting property type available features properties");
        } finally {
            try {
                DBUtil.close(conn, rset, stmt);
            } catch (Exception e) {
            }
        }
        return valueMap;
    }
}
