package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

public final class CLF extends SimpleFeature {
 
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

		FeatureMember cwx = instance.findFeatureMember("CWX");
		// CHD alone, or neither feature, passes; only CWX without CHD fails.
		FeatureMember chd = instance.findFeatureMember("CHD");

		// CWX is only allowed together with CHD
		if ((chd == null) && (cwx != null)) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_CLF_CWX");
			throw new RuleViolationException(msg);
		}
	} // validate

} // public final class CLF extends SimpleFeature {...}
