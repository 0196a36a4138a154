/*
 * Builds the TFO switch commands on top of the simple feature's commands, but lets a hunt feature
 * carry them. An activating DLH carries the activation, and a deactivating DLH, DNH or MLH carries
 * the deletion, with TFO added as its command delegator. After establishReferences registers TFO
 * for DNH and DLH feature action changes, modelChange keeps TFO, and for DLH also RCVD, in step
 * with those hunt features through the station action.
 */
package strata.pswitch.dms100.feature;

import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;

public class TFO extends SimpleFeature {
	// Serialization ID
	static final long serialVersionUID = 8932149895012863993L;

	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		// Nothing to send when the station itself is being deactivated.
		if (instance.getAction().getStationAction().isDeactivate())
			return null;
		
		FeatureMember f = getHuntMemberOnSameKey(instance);
		
		  //If there is a hunt member on the key that is being deleted, it carries this command
		if (f != null && f.isBeingDeactivated()) {
			// The hunt member's command carries this deletion, so returning null sends no command
			// of its own.
			f.addCommandDelegator(instance);
			return null;
		} else {
			return super.getDeleteMessage(instance);
		}
	}

	public SwitchMessage getActivateMessage(FeatureMember instance) {
		FeatureMember dlh = instance.findFeatureMember("DLH");
		
		// Only an activating DLH carries the activation; otherwise the inherited ado command is
		// built.
		if (dlh != null && dlh.getAction().isActivate() ) {
			dlh.addCommandDelegator(instance);
			return null;
		} else {
			return super.getActivateMessage(instance);
		}
	}

	public void establishReferences(Map map) {
		SwitchTypeBO switchTypeBO = getSwitchType();
		switchTypeBO.addModelChangeListener(
			"DMS100.DNH.FEATURE_ACTION_CHANGE", this);
		switchTypeBO.addModelChangeListener(
			"DMS100.DLH.FEATURE_ACTION_CHANGE", this);
	}

	public void modelChange(ModelChangeEvent event) {
		FeatureActionChange fac = (FeatureActionChange) event;
		FeatureAction featureAction = fac.getFeatureAction();

		// Interning lets the checks below compare the code with string literals by identity.
		String featureCode = featureAction.getFeatureCode().intern();

		if (featureCode == "DNH") {

			// A removed activate action needs no follow-up, so the handler stops here.
			if (fac.isRemoved() && featureAction.isActivate())
				return;
			FeatureMember dnh = featureAction.getFeatureMember();
			FeatureMember tfo = dnh.findFeatureMember("TFO");
			StationAction sa = featureAction.getStationAction();

			// A pilot DNH that is newly added for activation and has no TFO gets TFO activated on
			// its key.
			if (dnh.isBeingActivated()
				&& dnh.getPropertyValue("PILOT").equals("Y")
				&& tfo == null
				&& fac.isAdded()) {
				sa.activate(dnh.getKeyNumber(), "TFO");
			}
			if (dnh != null && dnh.getPropertyValue("PILOT").equals("Y")){}
				

			// When the DNH is being deactivated and its action was not removed, its TFO is
			// deactivated with it.
			if (dnh.isBeingDeactivated() && tfo != null && !fac.isRemoved()) {
				sa.deactivate(dnh.getKeyNumber(), "TFO");
			}

		}

		if (featureCode == "DLH") {
			if (fac.isRemoved() && featureAction.isActivate())
				return;
			FeatureMember dlh = featureAction.getFeatureMember();
			FeatureMember tfo = dlh.findFeatureMember("TFO");
			FeatureMember rcvd = dlh.findFeatureMember("RCVD");
			StationAction sa = featureAction.getStationAction();

			// Deactivating a DLH also deactivates its TFO and RCVD, each only if present and the
			// action was not removed.
			if (dlh.isBeingDeactivated()) {
				if (tfo != null && !fac.isRemoved())
					sa.deactivate(dlh.getKeyNumber(), "TFO");
				if (rcvd != null && !fac.isRemoved())
					sa.deactivate(dlh.getKeyNumber(), "RCVD");
			}
		}
	}

	/**
	 * Checks DLH first, then DNH, then MLH, returning the first one found, or null if none exists.
	 */
	private FeatureMember getHuntMemberOnSameKey(FeatureMember instance) {
		FeatureMember m = instance.findFeatureMember(
			"DLH");
		if (m == null) {
			m = instance.findFeatureMember("DNH");

			if (m == null) {
				m = instance.findFeatureMember("MLH");
			}
		}

		return m;
	}

}
