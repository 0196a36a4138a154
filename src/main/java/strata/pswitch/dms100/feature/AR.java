package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * AR validates CEPT, DPL, RAG and MDN rules for the station and re-evaluates its required
 * properties when a CEPT activation is reported.
 */
public class AR extends BillOptControlledFeature {

	static final long serialVersionUID = 8034805429421501038L;
	
	// Instances of this class may be event listeners on multiple threads. The 
	// event handling flag is kept separately for each thread.
	private static ThreadLocal eventHandlingDisabled = new ThreadLocal();
	

	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		String propName = propertyDef.getName();
		if (propName.equals("STATUS")) {
			// This property belongs to the CEPT feature. Only required if this is
			// an International switch type and CEPT is on the station.
			if (DMSSwitchType.isInternationalGeneric(instance.getSwitchSummary().getSwitchGeneric())
			        && instance.findFeatureMember("CEPT") != null)
				return true;
			return false;
		} else {
			return super.propertyIsRequired(propertyDef, instance);
		}
	}


	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

		String swGeneric = instance.getSwitchSummary().getSwitchGeneric();
		if (!DMSSwitchType.isInternationalGeneric(swGeneric)) {
			// The DPL conflict applies only to non-international generics before CVM14. RAG
			// conflicts on every non-international generic.
			if (DMSSwitchType.isPreCVM14(swGeneric)) {
				FeatureMember dpl = instance.findFeatureMember("DPL");
				assertTrue(dpl == null, "VLD_OPTOPT", new String[] { "AR", "DPL"});
			}
			FeatureMember rag = instance.findFeatureMember("RAG");
			assertTrue(rag == null, "VLD_OPTOPT", new String[] { "AR", "RAG"});
		} else {
			FeatureAction fa = instance.getAction().findFeatureAction("CEPT");
			// International AR needs CEPT: it fails if AR is activated without a CEPT action, or
			// if AR is kept while CEPT is being deactivated.
			if ((fa == null && instance.isBeingActivated()) || (fa != null && fa.isDeactivate() && instance.isBeingKept())) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(), "[CEPT]" });
				throw new RuleViolationException(msg);
			}
		}

		/*
		 * If any of the keylisted keys has an MDN that is an MCA, don't
		 * allow AR. Every keylisted MDN must also be primary.
		 */
		String keylist = instance.getPropertyValue("KEYLIST");
		Set keylistSet = StationValidationUtil.keylistSet(keylist);
		String sysMessage = "VLD_MDN_MCA_KEYLIST";

		for (Iterator i = instance.getStation().getKeysUnsorted().iterator(); i.hasNext();) {
			Key key = (Key)i.next();
			// A null keylist set means every key on the station is checked.
			if (keylistSet == null || keylistSet.contains(new Integer(key.keyNumber))) {
				FeatureMember mdn = key.findFeatureMember("MDN");
				if (mdn != null) {
					// The station type is the same for every key, so once switched the message
					// stays VLD_MDN_MCA.
					if (instance.getStation().getStationTypeCode().equals("IBN")) {
						sysMessage = "VLD_MDN_MCA";
					}
					assertTrue(!mdn.getPropertyValue("MDNTYPE").equals("MCA"), sysMessage, new String[] { "AR" });
					assertTrue(mdn.getPropertyValue("PRIMARY").equals("Y"), "VLD_MDN_PRIMARY", new String[] { "AR" });
				}
			}
		}
		
	}

	public void establishReferences(Map boMap) {
		SwitchTypeBO switchTypeBO = getSwitchType();
		// Registers for CEPT feature action changes, which arrive through modelChange.
		switchTypeBO.addModelChangeListener("DMS100.CEPT.FEATURE_ACTION_CHANGE", this);
	}

	public void modelChange(ModelChangeEvent event) {

		// When CEPT is activated, re-evaluate the required properties of AR.
		// Guards against re-entry: an event raised while handling on this thread returns here,
		// outside the try, so it leaves the flag of the call that is still running set.
		if (isEventHandlingDisabled()) return;
		try {
			setEventHandlingDisabled(true);

			FeatureAction featureAction = ((FeatureActionChange)event).getFeatureAction();

			// Orders without an order object, and switch synch orders, never trigger
			// re-evaluation.
			if (featureAction.getOrder() == null || featureAction.getOrder().isSwitchSynchOrder()) return;
			if (!featureAction.getFeatureCode().equals("CEPT")) return;
			// Only action type 0 of CEPT reaches the re-evaluation.
			if (featureAction.getActionTypeCode() != 0) return;

			FeatureAction ar = featureAction.findFeatureAction("AR");

			if (ar != null) {
				ar.getFeatureMember().reevaluateRequiredProperties();
			}
		} finally {
			setEventHandlingDisabled(false);
		}	
	}
	private boolean isEventHandlingDisabled() {
		return (eventHandlingDisabled.get() != null);
	}
	private void setEventHandlingDisabled(boolean disabled) {
		if (disabled) {
			eventHandlingDisabled.set(new Object());
		} else {
			eventHandlingDisabled.set(null);
		}
	}

}
