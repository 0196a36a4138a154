/*
 * Supplies the selectable broadband provider switches for a property, built from a SQL query over
 * the switch tables filtered by switch type, customer or service provider. processStringContext
 * and processMapContext both turn their context into query text through buildQuery and run it with
 * executeQuery, which returns rows keyed by switch id. getValues first rewrites the context from
 * the switchType parameter or from a property type and records packageID. It then serves results
 * from the inherited valueMap cache and fills it through getValuesViaRemote on a miss.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

public class BroadbandProvider extends DistributedContextHandler {

    /**
     * Looks up the broadband providers for a string context.
     *
     * @param str
     *            Switch types separated by ':', or "ALL"
     * @return The providers keyed by switch id
     */

    public Map processStringContext(StrataSessionBean service, String str) {
        // For example, "A:B" filters to two switch types, while "ALL" lists broadband switches of
        // every type.
        String query = buildQuery(service, str);
        return executeQuery(query);
    }

    /**
     * Looks up the broadband providers for a map context.
     *
     * @param hm
     *            Context holding switch types, customer and service provider
     * @return The providers keyed by switch id
     */
    public Map processMapContext(StrataSessionBean service, HashMap hm) {
        String query = buildQuery(service, hm);
        return executeQuery(query);
    }

    /**
     * Get's a set of <Key, Value> values to be displayed for this property.
     * Results are cached per context; missing entries are fetched from the
     * server.
     *
     * @return The values.
     */
    public Map getValues(Object context, Integer pid) {

        // Stays null when the parameter is absent, which leads to the package lookup branch below.
        String switchType = null;
        try {
            switchType = PropertyTypeUtil.getStringParameter(this, "switchType");
        } catch (ParameterNotFoundException pnfe) {
        }

        if ( switchType !=null ) {
            if (context instanceof Map) {
                // Writes into the caller's map, replacing any switchTypes list it held; that map,
                // with this entry in it, then serves as the cache key.
                ArrayList switchTypeAL = new ArrayList();
                switchTypeAL.add(switchType);
                ((Map) context).put("switchTypes", switchTypeAL);
            } else {
                // Any context that is not a map, null included, is replaced by the configured
                // switch type string.
                context = switchType;
            }
        } else {
            if (context instanceof PropertyType) {
                PropertyType pt = (PropertyType) context;
                strata.common.bo.PropertyType pt2 = (strata.common.bo.PropertyType) pt;
                // packageID is the inherited field later passed to getValuesViaRemote, and "ALL"
                // makes both the cache key and the query cover every switch type.
                packageID = pt2.getKey().propertyTypePkgSID;
                context = "ALL";
            } else
                if (context instanceof Property) {
                    Property property = (Property) context;
                    PropertyType pt = property.getType();
                    packageID = pt.getPackageID();
                    context = "ALL";
                }
        }

        // Records the context under a fixed key in the same map that caches results, so the last
        // context searched can be read back.
        valueMap.put("LASTSEARCHEDVALUE", context);

        // The lookup uses the context's equals, so map contexts with equal contents share one
        // cached result.
        if (valueMap.containsKey(context))
            return (Map) valueMap.get(context);

        Map m = new HashMap();

        try {
            m = getValuesViaRemote(context, packageID);
            valueMap.put(context, m);
        } catch (Exception e) {
            Log.error(e, "C3CE00960-Error getting values from server");
        }

        // Only a successful remote fetch is cached, so a failed context is fetched again on the
        // next call.
        return m;

    } // End getValues

    /**
     * Turns a string or map context plus the session's role into one SELECT that yields the
     * IN_SID, SWITCH_ID, SWITCHTYPE and ABBREVIATION columns read by executeQuery.
     */
    private String buildQuery(StrataSessionBean service, Object context) {
        StringBuffer qry = new StringBuffer();

        String[] switchTypes = null;
        String pkCust = null;
        String servProvIDCtxt= null;
        String servProvIDUser= null;

        if (context instanceof String) {
            String contextString = (String) context;
            // A colon-separated string such as "A:B" becomes two types, while "ALL", "SWITCH" and
            // "" leave switchTypes null so that no type filter is added.
            if (contextString.indexOf(":") > -1) {
                switchTypes = StringUtil.split(contextString, ":");
            } else if (!contextString.equals("ALL")
                            && !contextString.equals("SWITCH")
                            && !contextString.equals("")) {
                switchTypes = new String[] { contextString };
            }
        } else if (context instanceof Map) {
            Map conMap = (Map) context;

            List sTypeList = (List) conMap.get("switchTypes");
            if (sTypeList != null && sTypeList.size() > 0) {
                switchTypes = new String[sTypeList.size()];
                for (int i = 0; i < sTypeList.size(); i++) {
                    switchTypes[i] = (String) sTypeList.get(i);
                }
            }

            Object custObj = conMap.get("pkCustomer");
            if (custObj != null) {
                pkCust = custObj.toString();
            }
            
            // The context's service provider id is used only when neither a customer key nor the
            // session's own service provider id is set, as resolved below.
            servProvIDCtxt = (String) conMap.get("servProvID");
        }

        // For a non-administrator with no customer in the context, the session identity narrows
        // the rows. An administrator with no customer gets no customer or provider filter unless
        // the context names a provider.
        if (!service.getSessionContext().isSystemAdministrator() && pkCust == null) {
            if (service.getSessionContext().isCustomer()) {
                pkCust = service.getSessionContext().getIdentity().getPkCustomer().toString();
            } else if (service.getSessionContext().isServiceProvider() ){
                servProvIDUser = service.getSessionContext().getServiceProviderID().toString();
            }
        }

        qry.append(" SELECT dss.IN_SID, dss.SWITCH_ID, dss.SWITCHTYPE,  ");
        qry.append(" dssD.ABBREVIATION ");
        qry.append(" FROM   IN_DSS dss, IN_DSSTYPE ind, IN_DSSTYPE_D dssD ");

        // The extra tables are listed only when the matching join conditions are appended further
        // down, so both branches must stay in step.
        if (pkCust != null) {
            qry.append(", IN_CUST_SWITCH custSw ");
        } else if ( servProvIDUser != null || servProvIDCtxt != null ){
            qry.append(", IN_CUST_SWITCH custSw, AD_CUST adCust ");
        }

        if (switchTypes != null) {

            if (switchTypes.length > 0) {
                qry.append(" WHERE 1 = 1 AND ");
                qry.append(" ( ");

                // Types are OR-ed inside parentheses, so two types x and y give "( dss.SWITCHTYPE
                // = x OR dss.SWITCHTYPE = y )", with each value passed through DBUtil.q.
                for (int i = 0; i < switchTypes.length; i++) {

                    if (i > 0)
                        qry.append(" OR ");

                    qry.append(" dss.SWITCHTYPE = " + DBUtil.q(switchTypes[i]));
                }

                qry.append(" ) ");
            } else
                qry.append(" WHERE dss.SWITCHTYPE = ").append(DBUtil.q(switchTypes[0]));

            qry.append(" AND dss.SWITCHTYPE = ind.SWITCHTYPE ");
        } else {
            qry.append(" WHERE dss.SWITCHTYPE = ind.SWITCHTYPE ");
        }

        // Limits rows to switch types whose host category is BROADBAND_PROV.
        qry.append(" AND ind.HOST_CATEGORY_CODE='BROADBAND_PROV'");
        
        qry.append(" AND dss.SWITCHTYPE=dssD.SWITCHTYPE ");

        if (pkCust != null) {
            qry.append(" AND custSw.PK_CUSTOMER = " + DBUtil.q(pkCust)).append(
                            " AND custSw.PK_SWITCH = dss.IN_SID ");
        } else if ( servProvIDUser != null || servProvIDCtxt != null ){
        	// The session's service provider id takes precedence over the one from the context.
        	if(servProvIDUser == null && servProvIDCtxt != null)
            	servProvIDUser = servProvIDCtxt;
            qry.append(" AND adCust.SERVICE_PROVIDER_ID = " + DBUtil.q(servProvIDUser))
            .append(" AND adCust.PK_CUSTOMER = custSw.PK_CUSTOMER ").append(" AND custSw.PK_SWITCH = dss.IN_SID ");
        }

        // Sorts by the third selected column, SWITCHTYPE, although executeQuery reorders the
        // result by switch id.
        qry.append(" ORDER BY 3 ");

        return qry.toString();
    }

    private Map executeQuery(String query) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            try {
                rset = DBUtil.executeQuery(stmt, query, "Switch PropertyType");
            } catch (Exception e) {
                throw e;
            }

            HashMap<String, Vector<String>> ret = new HashMap<String, Vector<String>>();

            while (rset.next()) {

                // Each row becomes a four-element vector holding IN_SID as text, SWITCH_ID,
                // SWITCHTYPE and ABBREVIATION, in that order.
                int sid = rset.getInt("IN_SID");
                String switchId = rset.getString("SWITCH_ID");
                String switchType = rset.getString("SWITCHTYPE");
                String abbreviation = rset.getString("ABBREVIATION");

                Vector<String> row = new Vector<String>();

                row.addElement(new Integer(sid).toString());
                row.addElement(switchId);
                row.addElement(switchType);
                row.addElement(abbreviation);

                // Rows sharing a SWITCH_ID overwrite each other, and the last one read is kept.
                ret.put(switchId, row);
            }

            // Copying into a TreeMap orders the result by switch id as a string, so "10" sorts
            // before "9".
            TreeMap<String, Vector<String>> tm = new TreeMap<String, Vector<String>>();
            tm.putAll(ret);
            return tm;

        } catch (Exception e) {
            Log.error(e, "C3CE00507-Error getting property type Switch");
        } finally {
            // Close failures are ignored so they cannot replace the returned result or the error
            // already logged.
            try {
                if (rset != null) rset.close();
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
            } catch (Exception e) {
            }

        }

        // Reached only after a logged failure, giving callers an empty map rather than null.
        return new HashMap();
    }
}
