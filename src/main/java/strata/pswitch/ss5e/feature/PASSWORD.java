package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * Simple Feature created to invoke validation rules which pertain to the Office Administration forms.
 */
public class PASSWORD extends SimpleFeature {

    static final long serialVersionUID = -1636865177253107236L;

    /**
     *
     * This makes sure the "New Password" equals "Confirm Password" and is not empty.
     * @param instance
     */
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {
        // Base validation runs first, so its failures are reported before the password rule.
        super.validate(instance);
	   	String nPassword = instance.getPropertyValue("New Password");
	    String cPassword  = instance.getPropertyValue("Confirm Password");
	    // The values must match exactly, case included, and be non-empty. For example, "" with ""
	    // fails, and "ab" with "ab" passes.
	    assertTrue((nPassword.equals(cPassword) && (nPassword.length() > 0)), "VLD_PASSWORD");
	}
}
