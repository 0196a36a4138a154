package strata.pswitch.safari.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * This feature requires the company to have a voice mail service.
 * It is otherwise handled as a SimpleFeature.
 */


public class VCML extends SimpleFeature{

	/**
	 * Checks that voice mail operations are available on the switch. 
	 */
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {
        // Base validation runs first. Any value other than Y in any case, including a missing one,
        // rejects the feature.
        super.validate(instance);
         String yOrN = instance.getSwitchSummary().getProperty("VOICE_MAIL_OPS_AVAILABLE");
		  if(!("Y".equalsIgnoreCase(yOrN))) {
             throw new RuleViolationException(
                     new FeatureActionMsg("VOICE_MAIL_NOT_ENABLED", new String[] {}));
		  }
     }
}
