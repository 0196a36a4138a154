/*
 * Turns a customer and switch key pair into a name-sorted map of that customer's resource profiles
 * for a parameter-set property. calculateCommonContext first reduces whatever context it is given
 * (a ParamSet, a feature member, a feature property member or a station) to a ParamSet carrying
 * PK_CUSTOMER and PK_SWITCH as strings. processParamSetContext then reads those keys back and
 * looks the profiles up through AdminManager. That lookup runs only when the
 * "ChangeCustomerResourceProfiles" function permission is held.
 */
package strata.sa.customerResourceProfiles;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.c3c.gui.Framework;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class CustomerResourceProfiles extends BasicParamSetPropertyType
{
	public Map processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		String domainName = "";
		String custGroup = "";
		Integer pkCustomer = null;
		Integer pkSwitch   = null;
   		try
		{
			// Each key is converted only when present, so a missing key leaves its Integer null
			// and triggers the early return below.
			if ((value.getParam("PK_CUSTOMER")) != null)
				pkCustomer = NumberUtil.getInteger(value.getParam("PK_CUSTOMER"));
			if ((value.getParam("PK_SWITCH")) != null)
				pkSwitch = NumberUtil.getInteger(value.getParam("PK_SWITCH"));
            domainName = value.getParam("DOMAIN");
            custGroup = value.getParam("CUST_GROUP");			
			// if either of the pkKeys are null, then there is no point in going further
			String qry = "";
			// Without both keys no lookup is possible, so an empty map is returned rather than
			// valueMap.
			if ((pkCustomer == null) || (pkSwitch == null))
			{
			    return new HashMap();
			}
 
			// Without the permission the whole lookup is skipped and control falls through to
			// return valueMap.
			boolean useCustResourceProfiles = Framework.checkFunctionPermission("ChangeCustomerResourceProfiles") && (pkCustomer != null) && (pkSwitch != null);
		    Customer cust = null;
		    if (useCustResourceProfiles) 
		    {
		        cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
		        if (cust == null)
		        {
			        // An unknown customer yields an empty sorted map, as does a customer with no
			        // profiles on this switch.
			        return new TreeMap();
		        }	
		        Collection<CustomerResourceProfile> crps = cust.getResourceProfilesByCustAndSwitch(pkSwitch);
		        // TreeMap keeps entries sorted by profile name; two profiles with the same name
		        // keep only the one iterated last.
		        Map ret = new TreeMap();
		        if (crps.isEmpty()) 
		        {
			        return ret;
		        }
				Iterator<CustomerResourceProfile> crpIter = crps.iterator();
				while(crpIter.hasNext())
				{
					CustomerResourceProfile crp = (CustomerResourceProfile)crpIter.next();
					// Each entry is a three-element Vector of key string, display name and the
					// profile itself; for example, profile "Gold" with key 7 becomes "Gold" ->
					// ["7", "Gold", profile].
					Vector v = new Vector();
					v.addElement(crp.getPkResourceProfile().toString());
					v.addElement(crp.getResourceProfileName());
					v.addElement(crp);		// transporting the CustomerResourceProfile object
					ret.put(crp.getResourceProfileName(), v);
				}
				return ret;
			}
		}
		catch (Exception e) 
		{		
   			// Any failure is logged and the method falls through to return valueMap.
   			Log.error(e, "C3CE00501-Error getting CustomerResourceProfiles PropType");
		}
   		finally 
   		{
    		DBUtil.close(conn, rset, stmt);
   		}	
		// Reached when the permission is missing or an exception was caught.
		return valueMap;
	}


	protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();
		// A null context becomes an empty ParamSet, which makes processParamSetContext return an
		// empty map.
		if(context == null)
			return newContext;
		else if(context instanceof ParamSet)
			return context;
		
		// A property member is unwrapped to its owning feature member, so it reaches the same
		// branch and yields the same keys as the member itself.
		if(context instanceof FeaturePropertyMember)
			context = ((FeaturePropertyMember)context).getFeatureMember();
		if(context instanceof FeatureMember)
		{
			FeatureMember fm = (FeatureMember)context;
			Integer pkCustomer  = fm.getStation().getPkCustomer();
			Integer pkSwitch    = fm.getStation().getPkSwitch();
			newContext.setParam("PK_SWITCH",pkSwitch.toString());
			newContext.setParam("PK_CUSTOMER",pkCustomer.toString());
		}
		else if (context instanceof Station)
		{
			Integer pkCustomer  = ((Station)context).getPkCustomer();
			Integer pkSwitch    = ((Station)context).getPkSwitch();
			newContext.setParam("PK_CUSTOMER",pkCustomer.toString());
			newContext.setParam("PK_SWITCH",pkSwitch.toString());

			Station station = (Station)context;
		}
		
		// A context of any other type also yields an empty ParamSet.
		return newContext;
	}//calculateCommonContext

	protected SystemMessage buildSystemMessage(String value)
	{
		// Always returns null.
		return null;
	}
}
