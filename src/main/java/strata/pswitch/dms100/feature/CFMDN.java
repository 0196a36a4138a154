package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * Adds validation logic to the CFMDN feature.
 * In addition to running the existing validation logic, it checks
 * that an MDN feature exists and that its PRIMARY parameter
 * value is set to 'N'.
 */
public class CFMDN extends SimpleFeature {
	static final long serialVersionUID = 7615014919583951022L;
  
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		
		// Make sure MDN has been assigned to this key. MDN with PRIMARY = 'N'
        FeatureMember mdn = instance.findFeatureMember("MDN");
		// PRIMARY must be exactly "N", compared case-sensitively. The short-circuit means a
		// missing MDN fails with VLD_CFMDN_MDN instead of dereferencing null.
		assertTrue(mdn != null && mdn.getPropertyValue("PRIMARY").equals("N"), "VLD_CFMDN_MDN");
	}
}
