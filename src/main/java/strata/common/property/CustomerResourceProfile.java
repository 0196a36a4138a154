/*
 * Supplies the customer resource profiles a property may take and checks chosen values against
 * them. calculateCommonContext turns a caller's context object into a ParamSet of keys such as
 * PK_CUSTOMER, PK_SWITCH and PK_CRP. processParamSetContext passes that ParamSet to the admin
 * service, narrows the result with CRPUtil.filterCRPsByCurrentUser and builds the value map in
 * getReturnMap. validateValue looks values up through getValues and accepts a profile key or name.
 */
package strata.common.property;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.admin.crp.CRPUtil;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class CustomerResourceProfile extends BasicParamSetPropertyType
{

	private static final String selectStatement = " SELECT adCrp.PK_CUSTRESOURCEPROF, adCrp.NAME, adCrp.PK_CUSTOMER pkCUSTOMER, adCust.CUSTOMER, adCrp.PK_SWITCH ";
	
    static final long serialVersionUID = -9091219721348730505L;

	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet ps) 
	{
		Collection crps = null;
		try {
			crps = AdminManager.getAdminManager().getService().getCustomerResourceProfilesByParmsSet(ps);	
			Collection filtered = CRPUtil.filterCRPsByCurrentUser(crps);
			return getReturnMap(filtered);		 		
		}
		catch (Exception e) {
			// Any failure is logged here and the method falls back to the inherited valueMap
			// rather than an empty map. This includes a null key or customer inside getReturnMap.
			Log.error(e, "Error getting property type customer resource profile");
		}
		return valueMap;
	}
	
	/**
	 * Each profile becomes a five-element Vector of profile key, name, customer key, customer name
	 * and switch key, stored under the profile key string. Filling in the customer name takes one
	 * customer lookup per profile. A null or empty collection yields an empty map, and a repeated
	 * key keeps the last profile.
	 */
	private Map getReturnMap(Collection crps) {		
		HashMap ret = new HashMap();
		if (crps != null && crps.size() > 0) {			
			Iterator iterator = crps.iterator();
			while (iterator.hasNext()) {
				strata.common.bo.CustomerResourceProfile crp = (strata.common.bo.CustomerResourceProfile)iterator.next();
				String pkCrp = new Integer(crp.getPkResourceProfile().intValue()).toString();					
				Vector v = new Vector();
				v.addElement(pkCrp);
				v.addElement(crp.getName());
				v.addElement(new Integer(crp.getPkCustomer().intValue()).toString());
				v.addElement(AdminManager.getAdminManager().getCustomer(crp.getPkCustomer()).getCustomerName());
				v.addElement(new Integer(crp.getPkSwitch().intValue()).toString());				
				ret.put(pkCrp, v);							    	
			}
		}
		// TreeMap orders the string keys lexicographically, so a profile keyed "10" comes before
		// one keyed "9".
		TreeMap tm = new TreeMap();
		tm.putAll(ret);
		return tm;
	}
	
	/**
	 * The type checks below are not exclusive, so a context matching several of them collects the
	 * params of each in turn.
	 */
	@Override protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();

		if (context instanceof ParamSet)
		{
			// The caller's ParamSet itself is used and returned, not a copy, so any param set
			// further down is written into it.
			newContext = (ParamSet) context;
		}

		if (context == null)
		{
			return newContext;
		}

		if (context instanceof GroupProperty)
		{
			GroupProperty gp = (GroupProperty) context;


			// A group property without a group contributes no keys. PK_CRP is added only when the
			// customer has profiles enabled and the group carries one; otherwise the key is left
			// unset.
			if (gp.getGroup() != null)
			{
				// Set Switch key
				newContext.setParam("PK_SWITCH", gp.getGroup().getPKSwitch() + "");

				// Set Customer key
				newContext.setParam("PK_CUSTOMER", gp.getGroup().getPKCustomer() + "");
				
				if (isCrpEnabled(gp.getGroup().getPKCustomer()))
				{
					// Group Customer Resource Profile Id
					if (gp.getGroup().getPkCustomerResourceProfile() != null)
					{
						newContext.setParam("PK_CRP", gp.getGroup().getPkCustomerResourceProfile().toString());
					}
				}	
			}
		}

		if (context instanceof FeatureMember)
		{
			FeatureMember fm = (FeatureMember) context;

			// Set Customer ID
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer() + "");

			// Set Switch
			newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
			
			if (isCrpEnabled(fm.getPkCustomer()))
			{
				// Station/Group Customer Resource Profile Id
				if (fm.getStation().getPkCustomerResourceProfile() != null)
				{
					newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile().toString());
				}	
			}
		}

		// Here the profile key is read from the property member's station, while the customer and
		// switch keys come from its feature member.
		if (context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember) context;

			// Set Customer ID
			newContext.setParam("PK_CUSTOMER", fpm.getFeatureMember().getPkCustomer() + "");

			// Set Switch
			newContext.setParam("PK_SWITCH", fpm.getFeatureMember().getPkSwitch() + "");
			
			if (isCrpEnabled(fpm.getFeatureMember().getPkCustomer()))
			{
				// Station/Group Customer Resource Profile Id
				if (fpm.getStation().getPkCustomerResourceProfile() != null)
				{
					newContext.setParam("PK_CRP", fpm.getStation().getPkCustomerResourceProfile().toString());
				}	
			}
		}

		// A plain string is passed on whole under CUSTOMER_RESOURCE_PROFILES, with no splitting.
		if (context instanceof String)
		{
			newContext.setParam("CUSTOMER_RESOURCE_PROFILES", (String) context);
		}

		// Each map value is cast to String, so a non-String entry throws ClassCastException.
		// Upper-case keys win over camel-case ones for customer and profile, and servProvID wins
		// over PK_SERVICEPROVIDER. With neither customer key present, PK_CUSTOMER is set to null.
		if (context instanceof HashMap)
		{
			HashMap hm = (HashMap) context;

			if (hm.get("PK_CUSTOMER") != null)
			{
				newContext.setParam("PK_CUSTOMER", (String) hm.get("PK_CUSTOMER"));
			}
			else
			{
				newContext.setParam("PK_CUSTOMER", (String) hm.get("pkCustomer"));
			}
			if (hm.get("pkSwitch") != null)
				newContext.setParam("PK_SWITCH", (String) hm.get("pkSwitch"));
			if (hm.get("servProvID") != null)
			{
				newContext.setParam("PK_SERVICEPROVIDER", (String) hm.get("servProvID"));
			}
			else if (hm.get("PK_SERVICEPROVIDER") != null)
			{
				newContext.setParam("PK_SERVICEPROVIDER", (String) hm.get("PK_SERVICEPROVIDER"));
			}
			if (hm.get("PK_CRP") != null)
			{
				newContext.setParam("PK_CRP", (String) hm.get("PK_CRP"));
			}	
			else if (hm.get("pkCustResourceProfile") != null)
			{
				// Parsing through Integer normalizes the key, so "007" becomes "7". A non-numeric
				// value throws NumberFormatException out of this method.
				Integer pkCrp = new Integer((String) hm.get("pkCustResourceProfile"));
				newContext.setParam("PK_CRP", pkCrp.toString());
			}
			
			if (StringUtil.isNotEmpty((String)hm.get("STATION_SID")))
			{
				newContext.setParam("STATION_SID", (String) hm.get("STATION_SID"));
			}
			
			if (StringUtil.isNotEmpty((String)hm.get("GROUP_SID")))
			{
				newContext.setParam("GROUP_SID", (String) hm.get("GROUP_SID"));
			}
			
			if (StringUtil.isNotEmpty((String)hm.get("USERID")))
			{
				newContext.setParam("USERID", (String) hm.get("USERID"));
			}
		}

		// The station comes from getAvailableStation. STATION_SID is added only for a modify
		// action, and PK_CRP only when profiles are enabled and the station has one.
		if (context instanceof StationAction) 
		{
			// Station properties
			StationAction staAction = (StationAction) context;
			Station station = staAction.getAvailableStation();
			
			// Set Customer ID
			Integer pkCustomer = station.getPkCustomer();
			Integer pkSwitch = station.getPkSwitch();
			newContext.setParam("PK_CUSTOMER", pkCustomer.toString());
			newContext.setParam("PK_SWITCH", pkSwitch.toString());
			
			
			if (isCrpEnabled(pkCustomer))
			{
				// Station Customer Resource Profile Id
				if (station.getPkCustomerResourceProfile() != null)
				{
					newContext.setParam("PK_CRP", station.getPkCustomerResourceProfile().toString());
				}	
			}
			
			if (staAction.isModify())
			{
				// Station Id
				newContext.setParam("STATION_SID", new Integer(station.getStationSID()).toString());
			}
		}
		
		if (context instanceof GroupAction)
		{
			// Group Properties
			GroupAction grpAction = (GroupAction)context;
			// The target group is preferred, and the source group is used when no target is set.
			// GROUP_SID is added only for a modify action.
			Group grp = grpAction.getTargetGroup();
			if (grp == null)
			{
				grp = grpAction.getSourceGroup();
			}
			
			// Set Customer ID
			Integer pkCustomer = grp.getPKCustomer();
			Integer pkSwitch = grp.getPKSwitch();
			newContext.setParam("PK_CUSTOMER", pkCustomer.toString());
			newContext.setParam("PK_SWITCH", pkSwitch.toString());
			
			
			if (isCrpEnabled(pkCustomer))
			{
				// Group Customer Resource Profile Id
				if (grp.getPkCustomerResourceProfile() != null)
				{
					newContext.setParam("PK_CRP", grp.getPkCustomerResourceProfile().toString());
				}
			}
			
			if (grpAction.isModify())
			{
				// Group Id
				newContext.setParam("GROUP_SID", new Integer(grp.getSID()).toString());
			}
		}

		return newContext;
	}

	@Override protected SystemMessage buildSystemMessage(String value)
	{
		return new SystemMessage("VLD_CRP", new String[]{value});
	}

	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException {
		// A null context or empty value is accepted without any lookup.
		if (context == null || value.length() == 0) return;

		// A held value map whose only entry has the empty key accepts every value.
		if (valueMap != null && valueMap.size() == 1 && valueMap.containsKey("")) {
			return;
		}

		// Matching uses String.equals, so it is case-sensitive: a Vector starting "12", "Main"
		// accepts "12" or "Main" but not "main". The exception text includes the context's
		// toString.
		Map validateValueMap = getValues(context);
		Iterator i = validateValueMap.values().iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			if (obj instanceof Vector) {
				Vector v = (Vector)obj;
				// Only the profile key and name, the first two Vector elements, are matched
				// (the combo validates the name it shows).
				if (v.size() > 1 && (value.equals(v.elementAt(0)) || value.equals(v.elementAt(1)))) return;
			}
		}
		// Throw exception if the chosen value does not match
		throw new PropertyTypeException("Invalid Value - context["+context+"]", value, buildSystemMessage(value));
	}

	/**
	 * See if customer resource profile functionality is enabled for this
	 * customer.
	 */
	private boolean isCrpEnabled(Integer pkCustomer) {
		// A null customer key and a missing customer summary both count as disabled. Each call
		// makes one AdminManager lookup.
		boolean crpEnabled = false;

		if (pkCustomer != null) {
			CustomerSummary customerSummary = AdminManager.getAdminManager()
					.getCustomerSummary(new Integer(pkCustomer.intValue()));
			if (customerSummary != null) {
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
			}
		}

		return crpEnabled;
	}
	
}
