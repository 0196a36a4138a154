/*
 * Governs ARDDN on a DMS-100 station: its delete may be handed to the AR member, and validation
 * requires AR and, on non-international generics, the absence of RAG.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.RuleViolationException;

public class ARDDN extends SimpleFeature {

	static final long serialVersionUID = 8034805429421501038L;

	@Override
	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		FeatureMember f = instance.findFeatureMember("AR");
		// Only on a multi-button station that carries AR is this member added as a command
		// delegator of the AR member; the default delete message is returned either way.
		if ((f != null) && instance.isMultiButton()) {
			f.addCommandDelegator(instance);
		}
		return super.getDeleteMessage(instance);
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		FeatureMember f = instance.findFeatureMember("AR");
		// When AR is absent, the assertion below is always false, so validation fails with
		// VLD_SAME_KEY.
		if (f == null) {
			assertTrue(instance.findFeatureMember("AR") != null, "VLD_SAME_KEY", new String[] { instance.getFeatureCode(), "AR" });
		}
		String swGeneric = instance.getSwitchSummary().getSwitchGeneric();
		if (!DMSSwitchType.isInternationalGeneric(swGeneric)) {
			FeatureMember rag = instance.findFeatureMember("RAG");
			assertTrue(rag == null, "VLD_OPTOPT", new String[] { "ARDDN", "RAG" });
		}
	}
}
