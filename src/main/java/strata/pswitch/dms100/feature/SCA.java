package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * <b>DMS-100 Switch API Library SCA class.</b>
 * 
 * @see strata.pswitch.dms100.feature.SC
 */

public final class SCA extends SC {
	
    /**
     * SCA cannot be on a station whose MDN is not primary.
     * 
     * @param fm
     *            FeatureMember instance
     * @throws RuleViolationException
     *             System or user rule violation exception
	 */
	@Override
	public void validate(FeatureMember fm) throws RuleViolationException {
        // Base SC validation runs first.
        super.validate(fm);
        
        // MDN is looked up on the whole station, not on SCA's key.
        FeatureMember MDN = fm.getStation().findFeatureMember("MDN");
        
        // Only an explicit "N" in PRIMARY rejects SCA. An empty or other value passes.
        if (MDN != null && MDN.getProperty("PRIMARY").getValue().equals("N"))
        {
        	FeatureActionMsg msg = new FeatureActionMsg("VLD_SCA_MDN");
        	throw new RuleViolationException(msg);
        }
	}
}
