/*
 * Validates a commercial subscriber feature: after the inherited checks pass, a related DN feature
 * member must have a non-empty csgProfileName, or MUST_BE_IN_CSG is raised with the feature's
 * abbreviation.
 */
package strata.pswitch.safari.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CommercialSubscriberFeature extends SimpleFeature
{
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		super.validate(instance);
		
		FeatureMember dnFeature = instance.findFeatureMember("DN");
		
		// With no DN feature member found, only the inherited checks apply.
		if (dnFeature != null)
		{
			if (StringUtil.isEmpty(dnFeature.getPropertyValue("csgProfileName")))
			{
                throw new RuleViolationException(new FeatureActionMsg(
                        "MUST_BE_IN_CSG", new String[]
                        {instance.getFeature().getAbbreviation()}));	            
			}
		}
	}
}
