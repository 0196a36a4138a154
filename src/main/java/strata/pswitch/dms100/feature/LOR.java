package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public class LOR extends SimpleFeature {
	static final long serialVersionUID = -454380329934428842L;
	
	/**
	 * Unlike LOD, this check also runs on deactivation and accepts a hunt that is being
	 * deactivated.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		FeatureMember hunt =		// you must have a DLH, DNH or MLH with a pilot property
			instance.findFeatureMember("DLH");
        if ( hunt == null ) {
            hunt = instance.findFeatureMember("DNH");
            if ( hunt == null ) {
                hunt = instance.findFeatureMember("MLH");
            }
        }
		
		assertTrue( (hunt != null) && hunt.getPropertyValue("PILOT").equals("Y")
				, "VLD_RQ_KEY", new String[]{instance.getFeatureCode(), "DNH, DLH, or MLH pilot"} );

		super.validate(instance);
	}

	/** sets up CommandDelegators for the LOR feature: the DNH
	 * becomes a command delegator when it is being modified
	 */
	public void establishActionDependencies(FeatureMember lor) {
		// While the DNH is being modified, LOR commands are delegated to it.
		FeatureMember dnh = lor.findFeatureMember("DNH");
		if (dnh != null && dnh.isBeingModified())
			lor.addCommandDelegator(dnh);
	}
}
