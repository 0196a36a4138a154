package strata.pswitch.safari.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.RuleViolationException;

/**
 * CFDA switch interface class for safari switches.
 */
public class CFDA extends SimpleFeature
{

	/**
	 * Called when validating property values.  Checks that no value other than ForwardTo
	 * is an empty string.
	 */
	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException
	{
		int actionType;
		try
		{
			actionType = instance.getAction().getActionTypeCode();
		} 
		catch (NullPointerException npe)
		{
			// treat a missing action as action type 3
			actionType = 3;
		}

		// Action types 2 and 3 skip the check; a missing action counts as 3, so a member with no
		// action is never checked.
		if ((actionType != 2) && (actionType != 3)) 
		{
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext())
			{
				Property p = (Property) i.next();
				if (!p.getName().equals("ForwardTo") && p.valueEquals("")) 
				{
					// ForwardTo may stay empty. Unlike CFBL and CFV, the message names the
					// property by its definition's abbreviation, not by its name.
					FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
							new String[]
							{ 
							p.getPropertyDef().getAbbreviation(),
							instance.getFeatureCode() 
							});
					throw new RuleViolationException(msg);
				}
			}
		}
	}
}
