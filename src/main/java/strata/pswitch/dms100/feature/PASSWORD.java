/*
 * Validates a password change: after the inherited checks, the "New Password" and "Confirm
 * Password" properties must match and the new one must be non-empty, or VLD_PASSWORD is raised.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class PASSWORD extends SimpleFeature {

	static final long serialVersionUID = -5343785946538458182L;

	public void validate(FeatureMember instance) throws RuleViolationException {
		//New and confirmed password must match and must not be empty
		super.validate(instance);
		String nPassword = instance.getPropertyValue("New Password");
		String cPassword = instance.getPropertyValue("Confirm Password");
		assertTrue((nPassword.equals(cPassword))&&(nPassword.length()>0), "VLD_PASSWORD");
	}

}
