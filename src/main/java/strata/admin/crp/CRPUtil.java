package strata.admin.crp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.ParamSet;

/**
 * Helpful utilities for working with CustomerResourceProfile business objects.
 */
public class CRPUtil
{

	/**
	 * This method filters a collection of customer resource profiles by the
	 * current logged in user and returns a new collection of customer resource
	 * profiles that the logged in user is allowed to work with.
	 * 
	 * @param crps a collection of customer resource profiles.
	 * @return a new collection of customer resource profiles filtered by the
	 *         current logged in user.
	 */
	public static Collection filterCRPsByCurrentUser(Collection crps)
	{
		// Builds a new list and leaves the input unchanged. Every element must be a
		// CustomerResourceProfile or the cast throws. An empty input gives an empty list.
		ArrayList < CustomerResourceProfile > filteredList = new ArrayList<CustomerResourceProfile>();
		
		Iterator iterator = crps.iterator();
		while (iterator.hasNext())
		{
			CustomerResourceProfile crp = (CustomerResourceProfile) iterator
					.next();
			if (crp.isUserAssignedToCRP())
			{
				filteredList.add(crp);
			}

		}

		return filteredList;
	}

	/**
	 * This method returns a boolean indicating if CRPS has been enabled on a
	 * CustomerSummary.
	 * 
	 * @param pkCustomer primary key of the customer to check for CRPs.
	 * @return true if CRPs have been enabled on a customer, false otherwise.
	 */
	public static boolean isCrpEnabled(Integer pkCustomer)
	{
		boolean crpEnabled = false;
		// A null key gives false. So does a key with no customer summary.
		if (pkCustomer != null)
		{
			CustomerSummary customerSummary = AdminManager.getAdminManager()
					.getCustomerSummary(new Integer(pkCustomer.intValue()));
			if (customerSummary != null)
			{
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();

			}
		}
		return crpEnabled;
	}

	/**
	 * This method fires events that clear the CRP cache.
	 * 
	 * @param pkCustomer primary key of the customer that events should be fired
	 *            for.
	 */
	public static void fireClearCRPEvents(Integer pkCustomer)
	{
		// Without a key, no event is fired and no cache is cleared.
		if (pkCustomer == null)
		{
			return;
		}

		ParamSet ps = new ParamSet();
		// The cache name is per customer; for example, key 42 gives "CRPS_for_42".
		ps.setParam(EHCacheManager.CACHE_NAME, "CRPS_for_" + pkCustomer);

		EventRegistry.getEventRegistry().fireEvent(EHCacheManager.CLEAR_CACHE_EVENT_NAME, ps);

		ParamSet eventSet = new ParamSet();
		eventSet.setParam("pkCustomer", pkCustomer.toString());

		// Listeners receive the key as a string under "pkCustomer".
		EventRegistry.getEventRegistry().fireEvent("customerChange", eventSet);

		// must clear the cache for the customer resource profile property types
		// so they will have the correct crp data enabled.
		PropertyTypeManager.clearCache(1, "CUSTOMER_RESOURCE_PROFILE");
		PropertyTypeManager.clearCache(1, "SIP_SUBDOMAIN");
		PropertyTypeManager.clearCache(24, "A2_SUBDOMAIN");
	}
}
