/*
 * Supplies the voice mail languages of a customer's voice mail switch and checks values against
 * them. getValues finds the switch from a FeaturePropertyMember or FeatureMember context, then
 * takes the language map from a cache keyed by switch ID or loads it from the Voicemail service.
 * The map is kept in languageMap, which validateValue reads after calling getValues.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyTypeEnum;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.log.Log;
import strata.common.service.voicemail.VoicemailService;
import strata.util.PropertyTypeException;

public class VMLanguage extends EnumType
{
	/**
	 * Holds the map from the latest getValues call; validateValue relies on that call having just
	 * set it.
	 */
	private Map languageMap;

	public Map getValues(Object context)
	{
		FeaturePropertyMember fpm = null;
		FeatureMember fm = null;
      String switchID = null;
      CustomerSummary csum = null;

		if (context instanceof FeaturePropertyMember)
		{
			fpm = (FeaturePropertyMember) context;
         csum = AdminManager.getAdminManager().getCustomerSummary(fpm.getFeatureMember().getPkCustomer());
         switchID = csum.getVoiceMailSwitchID().toString();
		}

		// Checked apart from the branch above, so the customer is read from whichever kind of
		// member is passed in.
		if (context instanceof FeatureMember)
		{
			fm = (FeatureMember) context;
         csum = AdminManager.getAdminManager().getCustomerSummary(fm.getPkCustomer());
         switchID = csum.getVoiceMailSwitchID().toString();
		}

      // The cache is keyed by the voice mail switch id
      final Map collection = (Map) EHCacheManager.getInstance().getService().get(switchID, EHCacheManager.ASVM_LANGUAGE_CACHE);
      // If the cache is not valid, load the cache.
      if (collection == null)
        {
            // Force synchronous update of cache.
            try
            {
                VoicemailService service = (VoicemailService) StrataClient.getService("Voicemail");
                // The languages are loaded straight from the service when the cache has no entry
                // for this switch.
                languageMap = service.getVoiceLanguages();
            }
            catch (ServiceException e)
            {
                Log.error(e);
                languageMap = new HashMap();
            }

            // An empty result, such as the one left by a service error, is not cached, so the next
            // call asks the service again.
            if (languageMap.size() > 0)
                EHCacheManager.getInstance().getService().put(switchID, languageMap, EHCacheManager.ASVM_LANGUAGE_CACHE);
        }
        else
        {
            languageMap = collection;
        }
		return languageMap;
	}

   public void validateValue(String value, Object context)
   throws PropertyTypeException
   {
		getValues(context);
		// With no languages known, every value is accepted.
		if (languageMap.size() <= 0)
			return;

		if (value == null || value.equals(""))
			return;

		// A value passes if it is a map key or equals the description or abbreviation of any
		// entry, so a value matched only by its abbreviation still passes.
		if (!languageMap.containsKey(value))
		{
			for (Object item: languageMap.values())
			{
				PropertyTypeEnum pte = (PropertyTypeEnum)item;
				if (pte.getDescription().equals(value))
				{
					return;
				}
				if (pte.getAbbreviation().equals(value))
				{
					return;
				}
			}
			throw new PropertyTypeException("Invalid Value", value);
		}
	}
}
