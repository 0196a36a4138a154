/*
 * Lists the voice mail server names configured for a switch as a property's choices, querying the
 * configuration tables over a pooled JDBC connection. calculateCommonContext derives PK_SWITCH
 * from the context it is given. processParamSetContext uses it to select the attribute values of
 * every configuration below the switch's VoiceMailServers configuration, and returns them sorted
 * with each name mapped to itself. Any error leads to an empty map.
 */
package strata.nortel.property;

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
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.StringUtil;

public class VoiceMailServer extends BasicParamSetPropertyType {
	static final long serialVersionUID = 545220167435134897L;
	
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		
		// Get Datasource ready
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		try {
			// Get Info from Param Set
			String switchPK = value.getParam("PK_SWITCH");
			
			// If the param set was empty, then return nothing
			if (StringUtil.isEmpty(switchPK)) {
				return new HashMap();
			}
			
			// Parsing to Integer means only the number's text is appended to the SQL below; a
			// non-numeric key throws here and lands in the catch.
			Integer pkSwitch = Integer.valueOf(switchPK);
			
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer qry = new StringBuffer();
			
			// The sub-query finds the VoiceMailServers config whose parent is the config of this
			// switch's IN_DSS row; the outer query returns the attribute values of that config's
			// children.
			StringBuffer subQuery = new StringBuffer();
			
			// create sub-query to get the config sid of the switch's
			// VoiceMailServers config
			subQuery.append("SELECT c.CONFIG_SID ").append(" FROM IN_CONFIG c , IN_DSS sw ")
				.append(" WHERE sw.CONFIG_SID = c.PARENT_CONFIG_SID")
				.append(" AND c.CONFIG_CODE = 'VoiceMailServers'")
				.append(" AND sw.IN_SID = ").append(pkSwitch)
				.append(" ");
			
			// Create query string for the voice mail server names
 			qry.append("SELECT ca.VALUE")
 				.append(" FROM IN_CONFIG c, IN_CONFIG_ATTR ca ")
 				.append(" WHERE c.PARENT_CONFIG_SID = ( "+ subQuery +" ) ")
				.append(" AND ca.CONFIG_SID = c.CONFIG_SID")
				.append(" ORDER BY ca.VALUE");
			
			// Execute Query
			try {
				rset = DBUtil.executeQuery(stmt, qry.toString(), "SubscriberServiceCode");
			} catch (Exception e) {
				throw e;
			}
			
			// Process results into map
			HashMap ret = new HashMap();
			// The ORDER BY is lost in the HashMap, and the TreeMap below restores sorted order; a
			// name found more than once is kept once.
			while (rset.next()) {
				String serverName = rset.getString("VALUE");
				ret.put(serverName, serverName);
			}
			
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			
			return tm;
			
		}
		catch (Exception e) {
			// After logging, control falls through to the final return of an empty map.
			Log.error(e,"C3CE00542-Error getting property type subscriber code");
		}
		finally {
			// This runs on every exit, including the early return for an empty key, which happens
			// before any connection is opened.
			try {
				DBUtil.close(conn, rset, stmt);
			}
			catch (Exception e){
				// Failures while closing are ignored
			}
		}
		
        return new HashMap();
    }

    protected Object calculateCommonContext(Object context) {
        
        ParamSet newContext = new ParamSet();
        // A ParamSet is used as it is. A feature property member takes the key from its USER
        // feature member, and a PropertyType from its own PK_SWITCH parameter.
        if (context == null) {
        	return newContext;
        } else if(context instanceof ParamSet) {
        	newContext = (ParamSet)context;
        } else if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            newContext.setParam("PK_SWITCH", (fm).getPkSwitch().toString());
        } else if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            FeatureMember user = fpm.getFeatureMember().findFeatureMember("USER");
            newContext.setParam("PK_SWITCH", user.getPkSwitch().toString());
        } else if (context instanceof PropertyType) {
        	PropertyType pt = (PropertyType) context;
        	newContext.setParam("PK_SWITCH", pt.getParameterValue("PK_SWITCH"));
        }
        return newContext;
    }
    
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] {value,"VoiceMailServer","VoiceMailServers"});
    }
}
