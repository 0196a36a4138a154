package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Custom validator for a Station to ensure a single Primary Directory Number exists on a Station
 */

public class OnePrimaryDNPerStationRule extends Rule

{
	static final long serialVersionUID = -3638441811674369666L;

	/*
	 * 
	 * Executes the rule; throws an exception unless exactly 1 Primary DN exists on a Station
	 */

	@Override
	public void execute(Object pObject) throws RuleViolationException

	{
		FeatureMember fm = null;
		if (pObject instanceof FeatureMember)
		{
			fm = (FeatureMember) pObject;
		}
		if (fm != null)
		{
			// - Skip if the station does not allow multiple keys.
			if (!fm.getStation().isMultiButton()) 
				return;

			//
			// - Not validated if this is a removal
			//
			FeatureAction ft = fm.getAction();
			if (ft != null)
			{
				if (ft.getActionTypeCode() == 2)
					return;
			}
			
			// - Not validated if not a DN feature
			if (!fm.getFeatureCode().equals("DN"))
				return;

			// Only a DN feature triggers the count, but the count covers every DN on every key of
			// the station.
			int primaryDNCnt = 0;
			// Keys 1 through this count are scanned. A null iterator skips that key.
			int numberOfKeys = StationValidationUtil.getNumberOfKeys(fm);

			// traverse through each key
			for (int keyCount = 1; keyCount <= numberOfKeys; keyCount++)
			{
				Iterator i = StationValidationUtil.getFeaturesOnKey(fm, keyCount);
				if (i != null)
				{
					FeatureMember featOnKey = null;
					// traverse through all features on this key
					while (i.hasNext())
					{
						featOnKey = (FeatureMember) i.next();
						// A DN counts as primary only when its PRIMARY property is exactly "Y".
						// Putting "Y" first also handles a missing value.
						if (featOnKey.getFeatureCode().equals("DN")
								&& "Y".equals(featOnKey.getPropertyValue("PRIMARY")))
						{
							primaryDNCnt++;
						}
					}
				}
			}
			// check for no primary DNs on the station or too many primary DNs on the station
			if (primaryDNCnt != 1)
			{
				// The message carries the count, for example "0 primary DN(s) on station." or "2
				// primary DN(s) on station.".
				throw new RuleViolationException(buildSystemMessage(primaryDNCnt));
			}
		}
	}

	/*
	 * custom code-built message
	 */
	private FeatureActionMsg buildSystemMessage(int pDNCount)
	{
		// This message has no parameters, so the collection stays empty.
		BOCollection boc = new BOCollection();
		return new FeatureActionMsg(pDNCount + " primary DN(s) on station.", "VLD_1PDN_STN", boc);
	}

}
