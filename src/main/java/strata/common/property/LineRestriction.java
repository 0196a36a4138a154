/*
 * Supplies and checks line restriction codes (LCC) for a switch and customer. Lists come from a
 * JDBC query in processContext, reached through the process*Context entry points. getValues caches
 * one list per context in the inherited valueMap and fetches again through getValuesViaRemote when
 * a feature member's customer or switch has changed. getValues also records the last searched
 * context under "LASTSEARCHEDVALUE", which validateValue reads to pick the list to check against,
 * so validation depends on an earlier getValues call. getValues also updates the shared packageID
 * field that the remote fetch uses.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.NumberUtil;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class LineRestriction extends DistributedContextHandler {

	static final long serialVersionUID = 1752926722840756337L;
	
	/**
	 * Remembers, per feature member keyed by its hashCode as a string, the "pkCustomer:pkSwitch"
	 * string seen on the previous getValues call, so a later call can tell whether the member now
	 * belongs to another customer or switch.
	 */
	private HashMap featureSwitchMap = new HashMap();
	
	public String formatValue(String value, Object context) throws PropertyTypeException {
		
		// Validation only; a valid value comes back unchanged, with no case folding.
		validateValue(value, context);	
		return value;
	}	

	public void validateValue(String value, Object context) throws PropertyTypeException {
		// With no context there is no list to check against, so every value is accepted.
		if(context == null ) return;
		
		// Finds the context recorded by the last getValues call; when valueMap has nothing under
		// that plain key, the inherited getValues map for this context is asked for the same key.
		Object lastSearchedValue = valueMapGet("LASTSEARCHEDVALUE");	
		if(lastSearchedValue == null) {
			Map values = getValues(context);
			if(values != null)
				lastSearchedValue = values.get("LASTSEARCHEDVALUE");	
		}
			
		// Uses the list cached for that last context; if it is absent or empty, the list for the
		// given context is loaded instead, and the value must be one of its LCC keys.
		Map lastMap = (Map)valueMapGet(lastSearchedValue);
		if(lastMap == null || lastMap.size() == 0)
			lastMap = this.getValues(context);
		
		if(!lastMap.containsKey(value))
			throw new PropertyTypeException("Invalid Value", value, buildSystemMessage(value));
	}	
	
	private SystemMessage buildSystemMessage(String value) {
		
		// Message arguments are the rejected value followed by singular and plural labels.
		return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Line Restriction", "Line Restrictions" });
		
	}
	
	public Map processStringContext(StrataSessionBean service, String value) {
		// The context string is "customer:switch:stationType", so "12:40:X" gives customer 12 and
		// switch 40; processContext takes the switch before the customer.
		String[] ctxArr = value.split(":");
			
		if (ctxArr != null) {
			String pkCustumer = ctxArr[0];
			String pkSwitch = ctxArr[1];
			String stationTypeCode = ctxArr[2];
			
			return processContext(service, pkSwitch, pkCustumer, stationTypeCode);
		} 
				
		return null;
	}
	
	public Map processFeaturePropertyMember(StrataSessionBean service, FeaturePropertyMember fpm) {
		return processFeatureMember(service, fpm.getFeatureMember());
	}
	
	public Map processFeatureMember(StrataSessionBean service, FeatureMember featureMember) {
		// A member on a station uses the station's switch, customer and station type; otherwise it
		// uses the member's own fields.
		Station station = featureMember.getStation();
		
		if(station != null)
			return processContext(service, station.getPkSwitch().toString(), station.getPkCustomer().toString(), station.getStationTypeCode());
		else			
			return processContext(service, featureMember.getPkSwitch().toString(), featureMember.getPkCustomer().toString(), featureMember.getStationTypeCode());		
	}
	
	public Map processMapContext(StrataSessionBean service, HashMap context) {
		
		// No station type is passed, so the query returns restrictions for every station type.
		return processContext(service, (String)context.get("pkSwitch"), (String)context.get("pkCustomer"), null);
	}
	
	/**
	 * Returns a TreeMap from LCC to a Vector of [LCC, ORIG_DESCRIPTION]. On any error it logs and
	 * returns an empty map instead.
	 */
	public Map processContext(StrataSessionBean service, String pkSwitch, String pkCustomer, String stCode) {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		HashMap ret = null;

		try {
			conn = ConnectionPoolManager.getConnection();

			StringBuffer qry = new StringBuffer();

			qry.append("SELECT DISTINCT INLR.LCC, ");
			qry.append("INLR.ORIG_DESCRIPTION "); 
			qry.append("FROM IN_LINE_RESTRICT INLR, ");
			qry.append("IN_LINE_RESTRICT_CUST INLRC, "); 
			qry.append("IN_LINE_RESTRICT_ST_TYPE INLRST, "); 
			qry.append("IN_DSS IND "); 
			qry.append("WHERE  INLR.LCC = INLRC.LCC "); 
			qry.append("AND INLR.PK_SWITCH = INLRC.PK_SWITCH "); 
			qry.append("AND INLR.PK_SWITCH = ? ");
			qry.append("AND INLRC.PK_CUSTOMER = ? "); 
			qry.append("AND INLR.LCC = INLRST.LCC "); 
			qry.append("AND INLR.PK_SWITCH = INLRST.PK_SWITCH "); 
			// The station type filter is added only when a code is given.
			if( stCode != null ) qry.append("AND INLRST.STATION_TYPE_CODE = " + DBUtil.q( stCode ) + " ");
			qry.append("AND INLRST.SWITCHTYPE = IND.SWITCHTYPE "); 
			qry.append("AND IND.IN_SID = INLR.PK_SWITCH "); 
			qry.append("ORDER BY 1, 2 ");
									
			try {
				PreparedStatement pstmt = conn.prepareStatement( qry.toString() );
				stmt = pstmt;
				pstmt.setString( 1, pkSwitch );
				pstmt.setString( 2, pkCustomer );
				rset = pstmt.executeQuery();
			} catch (Exception e) {
				throw e;
			}

			ret = new HashMap();
			// Each row maps its LCC to [LCC, ORIG_DESCRIPTION]; if one LCC comes back with several
			// descriptions, the last row read wins.
			while( rset.next() ) {
				Vector v = new Vector(2);
				String code = rset.getString(1);
				v.add(code);
				v.add( rset.getString(2) );
				ret.put(code, v);
			}
			
			// Copied into a TreeMap so callers see the LCC keys in ascending order.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			// Return the values in ASC order
			return tm;

		} catch (Exception e) {
			Log.error(e, "C3CE00486-Error getting property type LineRestriction list" );
		} finally {
			DBUtil.close(conn, rset, stmt); 
		}
		// Reached only after an error, giving callers an empty list.
		return new TreeMap();
	}
	
	/**
	 * Entries whose key or value is a FeatureMember or FeaturePropertyMember are stored under the
	 * key's hashCode as a string, with the value wrapped in WeakReferenceWrapper. valueMapGet and
	 * valueMapContains unwrap member keys the same way, so these entries must only be accessed
	 * through these helpers.
	 */
	private void valueMapPut( Object key, Object value ) {
		
		if( key instanceof FeatureMember || value instanceof FeatureMember || key instanceof FeaturePropertyMember || value instanceof FeaturePropertyMember) {
			WeakReferenceWrapper valueRef = new WeakReferenceWrapper(value);
			valueMap.put(key.hashCode() + "", valueRef);
		}
		else
			valueMap.put(key, value);
	}
	
	private Object valueMapGet( Object key ) {
		
		if( key instanceof FeatureMember || key instanceof FeaturePropertyMember ) {
			WeakReferenceWrapper valueRef = (WeakReferenceWrapper)valueMap.get(key.hashCode() + "");
			return valueRef.get();
		}		
		else
			return valueMap.get(key);
	}
	
	private boolean valueMapContains( Object key ) {
		
		if( key instanceof FeatureMember || key instanceof FeaturePropertyMember) {
			WeakReferenceWrapper valueRef = (WeakReferenceWrapper)valueMap.get(key.hashCode() + "");
			// An entry whose wrapper is present but returns null counts as absent, which makes
			// getValues fetch again.
			if(valueRef != null && valueRef.get() != null) return true;
			else return false;
		}		
		else
			return valueMap.containsKey(key);
	}
	
	/**
	 * Uses the same hashCode-string keying as valueMapPut, without wrapping the value.
	 */
	private void featureSwitchMapPut( Object key, Object value ) {
		
		if( key instanceof FeatureMember || value instanceof FeatureMember ) {
			featureSwitchMap.put(key.hashCode() + "", value);
		}
		else
			featureSwitchMap.put(key, value);
	}
	
	private Object featureSwitchMapGet( Object key ) {
		
		if( key instanceof FeatureMember ) {
			return featureSwitchMap.get(key.hashCode() + "");
		}		
		else
			return featureSwitchMap.get(key);
	}
	
	public Map getValues(Object context, Integer pid) {
		// When set, reload forces a remote fetch even if a cached list exists.
		boolean reload = false;
		// Null and PropertyType contexts share the "ALL" list; a PropertyType first sets packageID
		// from its key.
		if(context == null)
		{
			context = new String("ALL");
		}
		else if( context instanceof PropertyType ){
			PropertyType pt = (PropertyType)context; 
			strata.common.bo.PropertyType pt2 = (strata.common.bo.PropertyType)pt; 
		    this.packageID = pt2.getKey().propertyTypePkgSID ;
			context = new String("ALL");
		}
		
		// A property member is resolved to its feature member, so both share one cache entry.
		if(context instanceof FeaturePropertyMember) 
			context = ((FeaturePropertyMember) context).getFeatureMember();
		
		valueMapPut("LASTSEARCHEDVALUE", context);
		
		if(context instanceof FeatureMember && valueMapContains(context)) {
			FeatureMember fm = (FeatureMember)context;
			Integer psid = SwitchTypeManager.getPropertyTypePackageSID(fm.getSwitchTypeCode());	
			if(psid != null)
					this.packageID = psid;
			
			// Must run before featureSwitchMap is overwritten below. The stored "customer:switch"
			// is compared with the member's current ids, so a stored "12:40" against customer 12
			// and switch 41 forces a reload.
			String val = (String)featureSwitchMapGet(context);
			if (val != null) {
				String[] parts = StringUtil.split(val, ":");
				if (fm.getPkCustomer().intValue() != NumberUtil.getInt(parts[0]) || fm.getPkSwitch().intValue() != NumberUtil.getInt(parts[1]))
					reload = true;
			} 
		}
		
		else if(!valueMapContains(context)) reload = true;
	
		// Records this member's current customer and switch for the next call.
		if(context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember)context;
		
			Integer psid = SwitchTypeManager.getPropertyTypePackageSID(fm.getSwitchTypeCode());	
			if(psid != null)
					this.packageID = psid;
			
			String key = fm.getPkCustomer() + ":" + fm.getPkSwitch() ;
			featureSwitchMapPut(context, key);
		}
		
		if (!reload && valueMapContains(context)) return (Map)valueMapGet(context);

		Map result = new HashMap();
		
		try{
			// On failure the empty map is returned but not cached, so later calls for this context
			// retry.
			result = getValuesViaRemote(context, packageID);
			valueMapPut(context, result);
		}catch(Exception e)
		{
			Log.error(e,"C3CE00487-Error getting values from server");
		}
		
		return result;
	}

}
