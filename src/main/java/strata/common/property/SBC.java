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
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

/**
 * Property Type for tiered properties based on SBC type.
 */
public class SBC extends DistributedContextHandler {

	static final long serialVersionUID = 5882476465901280935L;

	/**
	 * Process a context string. Accept a string that contains the sbc type or a 
     * colon-separated list of sbc types. (e.g. "AS5300" or "AS5300:Adtran:CiscoRTG"). 
	 * 
	 * @param context
	 * @return Map containing keys : SBC_ID, values : IN_SID, SBC_ID, SBCTYPE,
	 * 		   SBC_NAME and ABBREVIATION.
	 */
	public Map processStringContext(StrataSessionBean service, String context) {                                          
		// Either way the query is built first and then run. A failed run yields an empty map.
		String query = buildQuery(service, context);
		return executeQuery(query);       
	}

	/**
	 * Process a context map. Accept a map that contains a list of sbc types, 
	 * a customer, a service provider or an excluded sbc type.
	 * 
	 * @param context
	 * @return Map containing key : SBC_ID and value : IN_SID, SBC_ID, SBCTYPE,
	 *         SBC_NAME and ABBREVIATION
	 */
	public Map processMapContext(StrataSessionBean service, HashMap context) {
		String query = buildQuery(service, context);
		return executeQuery(query);       
	}
	
	
    /** @param context 
	 *  @return Map containing key : SBC_ID and value : the SBC row */
	public Map getValues(Object context, Integer pid) {
		// A configured sbcType parameter takes precedence over excludedSbcType, and both replace
		// the caller's context. A Map context is changed in place to carry the type list.
		String switchType = null; 
		
		try{
			switchType = PropertyTypeUtil.getStringParameter(this, "sbcType");
		}
		catch(ParameterNotFoundException e){
			switchType = null;
		}
		
		String excludedSwitchType = null; 
		
		try{
			excludedSwitchType = PropertyTypeUtil.getStringParameter(this, "excludedSbcType");
		}
		catch(ParameterNotFoundException e){
			excludedSwitchType = null;
		}

		if(switchType != null){
			if(context instanceof Map) {
				ArrayList switchTypeAL = new ArrayList();
				switchTypeAL.add(switchType);
				((Map) context).put("sbcTypes", switchTypeAL);
			}
			else{
				context = switchType;
			}
	    }
		else if(excludedSwitchType != null){
			HashMap excludedMap = new HashMap();
			excludedMap.put("excludedSbcType", excludedSwitchType);	
			context = excludedMap;
		}
		else if (context instanceof PropertyType) {
            PropertyType type = (PropertyType) context;
            // A PropertyType context must be the strata.common.bo kind, or this cast throws.
            strata.common.bo.PropertyType boType = (strata.common.bo.PropertyType) type;
            packageID = boType.getKey().propertyTypePkgSID;
			context = "ALL";
		} else if (context instanceof Property) {
            Property property = (Property) context;
            PropertyType type = property.getType();
            packageID = type.getPackageID();
			context = "ALL";
		} else if (context instanceof ParamSet) {
			context = "ALL";
		}
		// The last context is recorded before the cache lookup, so it is set even on a cache hit.
		valueMap.put("LASTSEARCHEDVALUE", context);

		// return the cached values for this context
		if (valueMap.containsKey(context)) {
			return (Map) valueMap.get(context);
		}
		// else not already in map
		Map m = new HashMap();
		try {
			m = getValuesViaRemote(context, packageID);
			valueMap.put(context, m);
		} catch (Exception e) {
            Log.error(e, "C3CE00960-Error getting values from server");
		}
		// A map is cached only when the remote fetch succeeds. After a failure the same context
		// is fetched again on the next call.
		return m;
	}
    
	
	/**
	 * Build query with switchtypes in context
	 * 
	 * @param context -  string that contains the switchTypes. (e.g. "AS5300" or
	 *                   "AS5300:Adtran"). Can also be a map containing the
	 *                   switchTypes, customer primary key or service provider.
	 * @return  String  Query.
	 */
	private String buildQuery(StrataSessionBean service, Object context) {
		StringBuffer qry = new StringBuffer();
		String[] switchTypes = null;
		String pkCust = null;
		String servProvIDCtxt = null;
		String servProvIDUser = null;
		String excludedSwitchType = null;
		
		
		// "A:B" gives two types. "ALL", "SBC" or "" give no type filter, and any other string
		// gives one type.
		if (context instanceof String) {
			String contextString = (String) context;
			if (contextString.indexOf(":") > -1) {
				switchTypes = StringUtil.split(contextString, ":");
			} else if (!contextString.equals("ALL") && !contextString.equals("SBC") && !contextString.equals("")) {
				switchTypes = new String[] { contextString };
			}
		} else if (context instanceof Map) {
			Map conMap = (Map) context;
			List sTypeList = (List) conMap.get("sbcTypes");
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
			
			servProvIDCtxt = (String) conMap.get("servProvID");
			excludedSwitchType = (String) conMap.get("excludedSbcType");
		}
		// The session must not be null here. A pkCustomer in the context overrides the session
		// restriction, and administrators get none.
		if (!service.getSessionContext().isSystemAdministrator() && pkCust == null) {
			if (service.getSessionContext().isCustomer()) {
				pkCust = service.getSessionContext().getIdentity().getPkCustomer().toString(); 
			} else if (service.getSessionContext().isServiceProvider()) {
	    		servProvIDUser = service.getSessionContext().getServiceProviderID().toString();
			}
        }
		qry.append(" SELECT sbc.IN_SID, sbc.SBC_ID, sbc.SBCTYPE, sbc.SBC_NAME, ");
		qry.append(" sbcD.ABBREVIATION, sbc.CONFIG_SID ");
		qry.append(" FROM   IN_SBC sbc, IN_DSSTYPE ind, IN_DSSTYPE_D sbcD ");
		// A customer restriction takes precedence over a provider one. The extra tables are joined
		// only when one of them applies.
		if (pkCust != null) {
			qry.append(", IN_CUST_SWITCH custSw ");
	    } else if (servProvIDUser != null || servProvIDCtxt != null) {
	    	qry.append(", IN_CUST_SWITCH custSw, AD_CUST adCust ");
	    }
		if (switchTypes != null) {
			if (switchTypes.length > 0) {
				qry.append(" WHERE 1 = 1 AND ");
				qry.append(" ( ");
				for (int i = 0; i < switchTypes.length; i++) {
					if (i > 0) {
						qry.append(" OR ");
					}
					qry.append(" sbc.SBCTYPE = " + DBUtil.q(switchTypes[i]));
				}
				qry.append(" ) ");
	        } else {
	        	qry.append(" WHERE sbc.SBCTYPE = ").append(DBUtil.q(switchTypes[0]));
	        }
			qry.append(" AND sbc.SBCTYPE = ind.SWITCHTYPE ");
	    }
	    else if(excludedSwitchType != null){
	    	qry.append(" WHERE sbc.SBCTYPE != "  + DBUtil.q(excludedSwitchType) + " ");
	    	qry.append(" AND sbc.SBCTYPE = ind.SWITCHTYPE ");
	  	}
		else {
	    	qry.append(" WHERE sbc.SBCTYPE = ind.SWITCHTYPE ");
	    }
		// Every branch above opens a WHERE clause, so these conditions can always start with AND.
		qry.append(" AND ind.HOST_CATEGORY_CODE='SESSION_BORDER_CONTR'");
		qry.append(" AND sbc.SBCTYPE=sbcD.SWITCHTYPE ");
		
		if (pkCust != null) {
			qry.append(" AND custSw.PK_CUSTOMER = " + DBUtil.q(pkCust)).append(
					" AND custSw.PK_SWITCH = sbc.IN_SID ");
	    } else if (servProvIDUser != null || servProvIDCtxt != null) {
	
	    	// The session user's provider ID wins over one passed in the context.
	    	if (servProvIDUser == null && servProvIDCtxt != null) {
	    		servProvIDUser = servProvIDCtxt;
	    	}
	    	
	    	qry.append(" AND adCust.SERVICE_PROVIDER_ID = " + DBUtil.q(servProvIDUser))
	    		.append(" AND adCust.PK_CUSTOMER = custSw.PK_CUSTOMER ")
	    		.append(" AND custSw.PK_SWITCH = sbc.IN_SID ");
	    }
		// Column 3 is SBCTYPE. The TreeMap below re-sorts the result by SBC_ID anyway.
		qry.append(" ORDER BY 3 ");
		return qry.toString();
	}
	
	/**
	 * Executes the query and returns the Map 
	 * 
	 * @param query.
	 * @return Map containing the SBC rows keyed by SBC_ID.
	 */
	private Map executeQuery(String query) {
		Connection conn = null; 
		Statement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();			
			try {
				rset = DBUtil.executeQuery(stmt, query, "SBC PropertyType");
			} catch(Exception e) {
				throw e;
			}
			// Each row is stored as [IN_SID as text, SBC_ID, SBCTYPE, SBC_NAME, ABBREVIATION].
			// CONFIG_SID is selected but not stored. A repeated SBC_ID keeps the last row read.
			HashMap ret = new HashMap();
			while (rset.next()) {
				int inSid = rset.getInt("IN_SID");
				String sbcId = rset.getString("SBC_ID");
				String sbcType = rset.getString("SBCTYPE");
				String sbcName = rset.getString("SBC_NAME");
				String abbreviation = rset.getString("ABBREVIATION");
				Vector row = new Vector();
				row.addElement(new Integer(inSid).toString());
				row.addElement(sbcId);
				row.addElement(sbcType);
				row.addElement(sbcName);
				row.addElement(abbreviation);
				ret.put(sbcId, row);
			} 	
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
            Log.error(e, "C3CE00507-Error getting property type SBC");
		}
		finally {
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (Exception e) {}	
		}
		// On failure this handler returns a new empty map, not valueMap.
		return new HashMap();
	}

}
