/*
 * Rejects every feature member whose station has a non-null BRCS feature group SID, throwing
 * INVLD_FEAT with the feature code and the fixed text "BFG is not allowed".
 */
package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

public class SS5EIncompatibleStationAttributeRule extends Rule {

	static final long serialVersionUID = 6412732245813695962L;

	/**
	 * Rejects the feature when the station has a BRCS feature group.
	 */
	public void execute(Object context) throws RuleViolationException {
		FeatureMember fm = null;

		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;
		}

		// No action type is checked, so deletes are rejected as well.
		Integer bfgSIDLocal = fm.getStation().getBRCSFeatureGroupSID();
		if (bfgSIDLocal != null)
			throw new RuleViolationException(buildSystemMessage(fm));

	}

	/**
	 * Builds the system message.
	 * 
	 * @param fm
	 * @return FeatureActionMsg
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {

		// Parameter "0" carries the feature code, "1" the fixed reason.
		SystemMessageParameter smp = new SystemMessageParameter("0", fm
				.getFeatureCode());
		SystemMessageParameter smp2 = new SystemMessageParameter("1",
				"BFG is not allowed");

		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		return new FeatureActionMsg("Feature " + fm.getFeatureCode()
				+ " is not compatible with other features.", "INVLD_FEAT", boc);
	}
}
