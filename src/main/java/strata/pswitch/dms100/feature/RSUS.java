package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * <b>DMS-100 Switch API Library RSUS class.</b>
 * 
 * <p>
 * RSUS is simply a simple feature with more specific requirements.
 * When activated it requires a DN and cannot be combined with DNH.
 * </p>
 */

public final class RSUS extends SimpleFeature {
    static final long serialVersionUID = 188917253415555430L;

    /**
     * Validations on the RSUS feature 
     *
     * @param fm
     *            FeatureMember instance
     * @throws RuleViolationException
     *             System or user rule violation exception
     */
	@Override
	public void validate(FeatureMember fm) throws RuleViolationException {
		// Switch-synch orders skip every RSUS check, including the base validation.
		if(fm.getOrder().isSwitchSynchOrder())
			return;
		// Both RSUS rules apply only while RSUS is being activated.
		assertFalse(fm.isBeingActivated() && fm.findFeatureMember("DN") == null, 
		"VLD_ON_DN", new String[] {fm.getFeatureCode()});

        assertFalse(fm.isBeingActivated() && fm.findFeatureMember("DNH") != null, 
        "INVLD_FEAT", new String[] {fm.getFeatureCode(), "DNH"});

		// Base validation runs last, so the RSUS errors take priority.
		super.validate(fm);
	}
}
