package strata.pswitch.safari.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * The features in this list are only valid on an I18N load.
 *
 */
public class InternationalOnlyFeature extends SimpleFeature {

  public InternationalOnlyFeature(){
  }

  public void validate(FeatureMember instance) throws RuleViolationException {

  	// Parent rules are checked first. A missing IS_I18N property also rejects the feature.
  	super.validate(instance);

  	// Reject the feature unless the switch runs an I18N load.
  	String yOrN = instance.getSwitchSummary()
  	    .getProperty("IS_I18N");

  	if (!("Y".equalsIgnoreCase(yOrN))) {
      throw new RuleViolationException(
          new FeatureActionMsg("ONLY_VALID_ON_I18N_LOAD", new String[] {}));
  	}
  }

}
