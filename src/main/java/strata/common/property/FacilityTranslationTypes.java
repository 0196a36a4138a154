/*
 * Lists the distinct facility translation types found in om_rgname as property choices.
 * processParamSetContext runs one fixed query and returns a sorted map from each type to a
 * one-element Vector holding it, or the inherited valueMap after logging an error.
 * calculateCommonContext builds a ParamSet with a switchType key from a String or HashMap context.
 * buildSystemMessage wraps a value in a VLD_ACD_GRP message.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/*------------------------------------------------------------------------------
 * FacilityTranslationTypes Property Type to display the list of facility
 * translation types
 *------------------------------------------------------------------------------ */

public class FacilityTranslationTypes extends BasicParamSetPropertyType {

    static final long serialVersionUID = -6208692352151675144L;

    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();

            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();
            // UNIQUE returns each factype once, and the alias makes the column readable as
            // "FACTYPE" below.
            qry.append("SELECT unique factype factype ");
            qry.append("FROM om_rgname ");
            qry.append("ORDER BY 1 ");

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), "FacilityTranslationTypes");
            } catch (Exception e) {
                throw e;
            }
            HashMap ret = new HashMap<>();

            while (rset.next()) {
                String s = rset.getString("FACTYPE");
                Vector v = new Vector<>();
                v.addElement(s);
                ret.put(s, v);
            }
            TreeMap tm = new TreeMap<>();
            tm.putAll(ret);
            // The TreeMap puts the types in ascending key order for callers.
            return tm;
        } catch (Exception e) {
            Log.error(e, "C3CE00542-Error getting property type Facility Translation list");
        } finally {
            try {
                // Close failures are ignored so they cannot hide the result or the logged error.
                DBUtil.close(conn, rset, stmt);
            } catch (Exception e) {
            }
        }
        return valueMap;
    }

    /**
     * This function builds the parameter set common across all calls for this property
     */
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        if (context == null) {
            return newContext;
        }
        // "ALL" and any non-String context other than a HashMap add no switchType key.
        if (context instanceof String && !context.equals("ALL")) {
            newContext.setParam("switchType", (String) context);
        }
        if (context instanceof HashMap) {
            HashMap hm = (HashMap) context;
            // The HashMap must hold a String under "switchType"; another type would fail the cast.
            String switchType = (String) hm.get("switchType");
            if (switchType != null) {
                newContext.setParam("switchType", switchType);
            }
        }
        return newContext;
    }

    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_ACD_GRP", new String[]{value});
    }
}
