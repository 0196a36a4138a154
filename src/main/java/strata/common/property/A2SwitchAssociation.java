/*
 * Offers DMS100 class-5 switches as choices for an association property. getValues reads the
 * current ASSOCIATED_C20 value from a SwitchProperty context, fetches the list through
 * getValuesViaRemote, and stores it in valueMap under the fixed key "DMS100". processStringContext
 * builds and runs the query for a given current value. A switch counts as taken when its IN_SID
 * appears as a non-null ASSOCIATED_C20 value of any switch.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.SwitchProperty;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;

/**
 * This is a submap of Switch.java which will return only a switch list
 * of DMS100s that are not already associated
 */
public class A2SwitchAssociation extends Switch 
{
	
	static final long serialVersionUID = 6489232527623361282L;

	@Override
	public Map processStringContext(StrataSessionBean service, String str)
	{
       return executeQuery(buildQuery(str));
	}
	
	private String buildQuery(String currentAssociatedC20){
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT dss.IN_SID, dss.SWITCH_ID, dss.SWITCHTYPE, dssD.ABBREVIATION ");
		query.append("FROM IN_DSS dss, IN_DSSTYPE ind,IN_DSSTYPE_D dssD ");
		query.append("WHERE dss.SWITCHTYPE = 'DMS100' ");
		query.append("AND dss.SWITCHTYPE = ind.SWITCHTYPE ");
		query.append("AND ind.HOST_CATEGORY_CODE='CLASS_5_SWITCH' ");
		query.append("AND dss.SWITCHTYPE=dssD.SWITCHTYPE ");
		query.append("AND dss.SWITCHTYPE=dssD.SWITCHTYPE ");
		
		// The current association is exempt from the exclusion, so with a current value of 42,
		// switch 42 still appears while other taken switches do not.
		if (StringUtils.isNotBlank(currentAssociatedC20)) {
			query.append("AND dss.IN_SID NOT IN (SELECT VALUE FROM IN_DSS_PRP WHERE NAME='ASSOCIATED_C20' " +
					"AND VALUE != "+DBUtil.q(currentAssociatedC20));
		} else {
			query.append("AND dss.IN_SID NOT IN (SELECT VALUE FROM IN_DSS_PRP WHERE NAME='ASSOCIATED_C20' ");
		}

		// Closes the subquery for both branches; ORDER BY 3 sorts by SWITCHTYPE.
		query.append(" AND VALUE IS NOT NULL) ORDER BY 3 ");
		
		return query.toString();
		
	}
	
	 /* -----------------------------------------------------------------------------
     * Get Values
     * -----------------------------------------------------------------------------
     */

    @Override
    public Map getValues(Object context, Integer pid)
    {
    	String associatedC20 = null;
    	
    	if (context instanceof SwitchProperty) {
    		String name = ((SwitchProperty)context).getName();
    		if (name.indexOf("ASSOCIATED_C20")!=-1) {
    			String st = ((SwitchProperty)context).toString();
    			// Takes the text after the first '=' of the property's string form; with no '=',
    			// indexOf returns -1 and the whole string is used.
    			associatedC20 = st.substring(st.indexOf("=")+1);
    		}
    	}
    	// Replacing the context makes the cache key always "DMS100", whatever property was passed
    	// in.
    	context = "DMS100";
        Map m = new HashMap();
        
        try {
            m = getValuesViaRemote(associatedC20, packageID);
        }
        catch (Exception e) {
            // On failure an empty map is cached and returned.
            Log.error(e, "C3CE00960-Error getting values from server");
        }
    	valueMap.put(context, m);
    	return m;	
    }

}
