/*
 * Lists the group types a switch and customer may use, keyed by group type code, for a
 * property-type picker. calculateCommonContext first converts a Hashtable or String context into a
 * ParamSet with switchType, pkSwitch and pkCustomer. processParamSetContext then builds SQL that
 * joins group types, their localized short descriptions and the customer's feature settings, and
 * filters the rows it reads. A static helper separately tests whether a station carries any of the
 * listed DMS100 group features.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.session.Session;
import strata.pswitch.safari.SafariSwitchType;
import strata.util.ParamSet;

/**
 * This is to display the list of GroupTypes for the switchtype 
 * specified in the context.
 *
 */
public class GroupType extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = -1319721196425622098L;
	
    /**
     * Feature codes that hasDMS100GroupFeature counts as DMS100 group features; the list is
     * fixed-size, and matching is exact and case-sensitive.
     */
    public static final List<String> allDMS100GroupFeatureCodes = 
        Arrays.asList(new String[] { "CALLPICKUP", "HUNTING", "UCD-SIP"});

    /**
     * Returns a set of group types that
     * satisfy the data as given in the context
     * parameter <i>values</i> <br>
     * @param service The reference to the current session bean
     * @param values Parameter set containing the context data <i>pkCustomer</i>, 
     * <i>switchType</i> and <i>pkSwitch</i>
     * @return A <code>Map</code> of  GroupTypes.
     */
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet values){
        
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		String pkCustomer = (String) values.getParam("pkCustomer");
		String switchType = (String) values.getParam("switchType");
		String pkSwitch = (String) values.getParam("pkSwitch");
        
		StringBuffer query = new StringBuffer(400);
        query.append("SELECT INGT.group_type_code, " )
        	.append("INGT.switchtype, ")
            .append("INGTD.short_description ")
        	.append("FROM in_group_type INGT, in_group_type_d INGTD, ")
        	.append("cust_feat CF ")
        	.append("WHERE NOT INGT.group_type_code IN ('SCU', 'SIMRING', 'MLHG' ) ");
        query.append(" AND INGTD.GROUP_TYPE_CODE = INGT.GROUP_TYPE_CODE");
 		query.append(" AND INGTD.SWITCHTYPE = INGT.SWITCHTYPE");
 		// Descriptions come in the session locale as mapped by DBUtil.getSupportedLocale, so the
 		// join drops any type that has no description row in that locale.
 		query.append(" AND INGTD.PK_LOCALE_CODE = '" + DBUtil.getSupportedLocale(Session.getCurrentSession().getSessionContext().getLocale()).toString() + "' ");

 		// An empty value or ALL leaves the switch type, and below the customer, unfiltered;
 		// pkSwitch has no such escape and is always added.
 		if(switchType != null && !switchType.equals("") && !switchType.equals("ALL")){
        	query.append(" AND INGT.switchtype = " + DBUtil.q(switchType) + " ");
        		
            
        }
        if(pkCustomer != null && !pkCustomer.equals("") && !pkCustomer.equals("ALL")){
        	query.append("AND CF.pk_customer = " + DBUtil.q(pkCustomer) + " ");
        }
        query.append("AND CF.pk_switch = " + DBUtil.q(pkSwitch) + " ")
        	.append("AND CF.feature_code = INGT.group_type_code ");
        // System administrators are checked against telco_accessible and other users against
        // accessible, so the same switch can show different types for each role.
        if (StrataClient.isSystemAdministrator()) {
            query.append("AND CF.telco_accessible = 'Y' ");
        } else {
            query.append("AND CF.accessible = 'Y' ");
        }
        query.append("ORDER BY INGT.group_type_code, INGT.switchtype, INGTD.short_description");

        boolean doSafari = false;
        SafariSwitchType sst = null;
        String generic = null;
        // For SAFARI the switch summary is fetched before the try block, so pkSwitch must parse as
        // an integer here; a parse or lookup failure reaches the caller instead of being logged.
        if ("SAFARI".equals(switchType)) {
        	doSafari = true;
			SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(new Integer(pkSwitch));
			generic = ss.getSwitchGeneric();
    		sst = (SafariSwitchType) ss.getSwitchType();
        }
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, query.toString(), " Group Type PropertyType");
			Map ret = new HashMap();
			while (rset.next()) {
               String groupTypeCode = rset.getString("GROUP_TYPE_CODE");
               String switchTypeCode = rset.getString("SWITCHTYPE");
               String description = rset.getString("SHORT_DESCRIPTION");

               // On a Safari switch whose generic is before 7.0, CPU and SIMRNG rows are skipped.
               if (doSafari && SafariSwitchType.isPre7_0(generic) && ("CPU".equals(groupTypeCode) || "SIMRNG".equals(groupTypeCode))) {
				   continue;
               }

               Vector v = new Vector();
               v.addElement(groupTypeCode);
               v.addElement(switchTypeCode);
               v.addElement(description);
               // Each entry maps the code to a Vector of code, switch type and description. When
               // one code appears for several switch types, the last row read replaces the earlier
               // ones, and the TreeMap then sorts by code.
               ret.put(groupTypeCode, v);
            }

			Map tm = new TreeMap();
			tm.putAll(ret);
			return tm;
        }
        catch (Exception e) {
            Log.error(e, "Error getting property type of GroupType.");
        }
		finally{
			try{
				DBUtil.close(conn, rset, stmt);
			}
			catch (Exception e){
				// :IGNORE:
			}
		}

		// Reached only after an exception, which returns the inherited valueMap instead of query
		// results.
		return this.valueMap;
    	
    }


    @Override
    protected Object calculateCommonContext(Object context){
        
        ParamSet newContext = new ParamSet();
        
		if( context == null){
			return newContext;
		}
		
        // A FeaturePropertyMember is replaced by its feature member; after that, only a Hashtable
        // or a String adds parameters, and any other object yields an empty ParamSet.
        if(context instanceof FeaturePropertyMember) {
            context = ((FeaturePropertyMember)context).getFeatureMember();
        } 

      
        if(context instanceof Hashtable) {
			Hashtable ht = (Hashtable) context;
            // Values are cast to String, so a Hashtable entry of another type throws
            // ClassCastException; absent keys are left unset.
            String switchType = (String) ht.get("switchType");
            if(switchType != null)
                newContext.setParam("switchType", switchType);

            String pkSwitch = (String) ht.get("pkSwitch");
            if(pkSwitch != null)
                newContext.setParam("pkSwitch", pkSwitch.toString());        

            String pkCustomer = (String) ht.get("pkCustomer");
            if(pkCustomer != null)
                newContext.setParam("pkCustomer", pkCustomer.toString());        
            
			newContext.setParam("sysAdmin", StrataClient.isSystemAdministrator() ? "Y" : "N");
        } 
		else if( context instanceof String ){
			String strCont = (String)context;
			// A bare string is read as the switch type alone, leaving pkSwitch and pkCustomer
			// unset.
			newContext.setParam("switchType", strCont);
        }
		
        return newContext;
    }
    
    @Override
    protected SystemMessage buildSystemMessage(String value) {
        // The rejected value is the only message argument.
        return new SystemMessage("VLD_TREATMENT", new String[] { value});
    }        
    
    /**
    * Checks if the given station has a DMS100 group feature.
    *
    * @param station   The station which needs to be checked.
    *
    * @return   <code>true</code> if the station has a DMS100 group feature.
    */
    public static boolean hasDMS100GroupFeature(Station station)
    {
        List<FeatureMember> featureMemberList = station.getFeatureMembersOnStation();
        boolean retVal = false;

        // Scans the station's feature members in order and stops at the first match; an empty list
        // gives false.
        for (int i = 0; i < featureMemberList.size(); i++)
        {
            String featureCode = featureMemberList.get(i).getFeatureCode();

            if (allDMS100GroupFeatureCodes.contains(featureCode))
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }
}
