package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

/**
 * IECFB a simple autoimplied feature to provide for the addition of IECFB
 * to the subscriber's loop when CFB is(or is being) assigned to it.
 * 
 */

public final class IECFB extends SimpleFeature {
	/** Serial version UID for this class */
	static final long serialVersionUID = -2358454010297432207L;

	/**
	 * Wrapper to get Delete message for the feature member - processes as per
	 * special requirements around CFB, IECFB features.
	 * 
	 * @param instance
	 *            FeatureMember instance to generate message for
	 * @return SwitchMessage
	 * 
	 * 
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		// Find if associated CFB feature member being deleted
		FeatureMember cfbFm = instance.getStation().findFeatureMember(
				instance.getKeyNumber(), "CFB");
		// A DN removal on this key or on key one takes IECFB off the switch with it, so no command
		// is sent. This check runs first, so it wins even when CFB is also being deactivated, and
		// no delegator is then registered.
		if (StationValidationUtil.wasDNDeletedOnThisKey(instance)
				|| StationValidationUtil.wasDNDeletedOnKeyOne(instance)) {
			// IECFB can be deleted w/o any message if DN being
			// deleted from switch
			return new StringSwitchMessage("");
		} else {
			// When CFB on the same key is being deactivated, IECFB is registered on that CFB as a
			// command delegator and sends nothing of its own.
			if (cfbFm != null && cfbFm.isBeingDeactivated()) {
				// Add IECFB as command delegator to CFB being deactivated
				cfbFm.addCommandDelegator(instance);
				// No message required
				return new StringSwitchMessage("");
			} else {
				// Standard DN association requires message when deleted
				StringBuffer command = new StringBuffer(50);
				// Otherwise the delete command is the prefix followed by the suffix, both built by
				// the superclass helpers.
				command.append(getDeleteMessagePrefix(instance));
				command.append(getDeleteMessageSuffix(instance));
				return new StringSwitchMessage(command.toString());
			}
		}
	}

	/**
	 * Given PropertyDef and FeatureMember, return true if field is required,
	 * false otherwise
	 * 
	 * @param propertyDef
	 *            A PropertyDef instance for the property in question
	 * @param instance
	 *            A FeatureMember instance for the FeatureMember in question
	 * @return boolean
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		// Check to see if Property code is in/ex CFBDN property
		// Default behavior (Required = true) Exceptions follow
		if (!(propertyDef.getName().equals("INCFBDN") || propertyDef.getName()
				.equals("EXCFBDN"))) {
			// Only INCFBDN and EXCFBDN depend on CFB; every other property stays required.
			return true;
		}
		// Station may be null
		if (instance.getStation() == null) {
			// Without a station the CFB lookup cannot be made, so the field is kept required.
			return true;
		}
		FeatureMember cfbFm = instance.getStation().findFeatureMember(
				instance.getKeyNumber(), "CFB");
		// With no CFB on this key the in/ex DNs are optional.
		if (cfbFm == null) {
			// If no CFB Fm is not required
			return false;
		} else {
			// Field required if CFBCNTL = F, or N and fm exists
			String cfbcntl = cfbFm.getPropertyValue("CFBCNTL");
			// Required only when CFBCNTL is F or N; any other value makes the DNs optional.
			if (cfbcntl.equals("F") || (cfbcntl.equals("N") && instance != null)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Connect necessary change listeners when objects change
	 * 
	 * @param map
	 *            Map containing all BOs from Model.
	 * @return void
	 * 
	 */

	public void establishReferences(Map map) {
		// Listeners are registered on the switch type, so this instance hears CFB changes from
		// every station, not only its own.
		SwitchTypeBO switchTypeBO = (SwitchTypeBO) getSwitchType();

		// Register model change listener for a change in any
		// CFB FeatureActions.
		switchTypeBO
				.addModelChangeListener("DMS100.CFB.FEATURE_ACTION_CHANGE",
						this);

		// Register property change listener for a change in any
		// CFB FeaturePropertyActions.
		switchTypeBO.addPropertyChangeListener("DMS100.CFB.PROPERTY_CHANGE",
				this);
	}

	/**
	 * This class listens to two different domain objects. This modelChange
	 * event is triggered by either of these objects. It will handle changes
	 * from either object differently.
	 */
	public void modelChange(ModelChangeEvent event) {
		// Events other than FeatureActionChange skip the CFB handling but are still passed to the
		// superclass afterwards.
		if (event instanceof FeatureActionChange) {
			// If the event source is a FeatureActionChange, then we know that
			// a CFB feature action was added or removed.
			FeatureActionChange fac = (FeatureActionChange) event;
			FeatureAction fa = fac.getFeatureAction();
			FeatureMember fm = fa.getFeatureMember();
			if (fac.isAdded()) {
				// When a lone CFB deactivate feature action is created we need
				// to create an IECFB deactivate
				if (fa.isDeactivate() && fa.getStationAction() != null
						&& !fa.getStationAction().isDeactivate()
						&& fm.getFeatureCode().equals("CFB")) {
					StationAction sa = fa.getStationAction();

					// The key is taken from the target station of the station action, using the
					// CFB member's key number. If the key or its IECFB is missing, the station
					// action is left unchanged.
					Key key = sa.getTargetStation().getStationKey(
							fm.getKeyNumber());
					if (key != null) {
						FeatureMember iecfb = key.findFeatureMember("IECFB");
						if (iecfb != null) {
							sa.deactivate(key, iecfb,false);
						}
					}
				}
			} else if (fac.isRemoved() && fa.isActivate()) {
				// A CFB activation was removed
				FeatureMember iecfb = fm.findFeatureMember("IECFB");
				if (iecfb != null) {
					// Required flags are recomputed before validation so the station check applies
					// the rules without the removed CFB activation.
					iecfb.reevaluateRequiredProperties();
					// revalidate the complete station to make sure required
					// properties will be set properly
					iecfb.getStation().getStationAction().validate();
				}
			}
		}
		// Call superclass changeEvent
		super.modelChange(event);
	}

	/**
	 * This class listens to two different domain objects. This propertyChange
	 * event is triggered by either of these objects. It will handle changes
	 * from either object differently.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event instanceof FeatureActionPropertyChange) {
			// If the event source is a FeatureActionPropertyChange, then we
			// know that a CFB FeatureActionProperty changed.
			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = fpm.getFeatureMember();
			// A CFB property change such as CFBCNTL can flip whether the in/ex DNs are required,
			// so the IECFB found from that CFB recomputes them.
			if (fm.getFeatureCode().equals("CFB")) {
				FeatureMember iecfb = fm.findFeatureMember("IECFB");
				if (iecfb != null) {
					iecfb.reevaluateRequiredProperties();
				}
			}
		}

		// Call superclass propertyChangeEvent
		super.propertyChange(event);
	}

	/**
	 * Establish the feature action dependencies for the given feature member
	 * instance.
	 * 
	 * @param instance
	 *            FeatureMember instance to check for dependencies
	 * @return void
	 * 
	 */
	public void establishActionDependencies(FeatureMember instance) {
		FeatureMember fm = instance.findFeatureMember("CFB");
		if (fm == null) {
			return;
		}
	}

	/**
	 * Validate this FeatureMember instance within the context of the Station.
	 * 
	 * 
	 * @param instance,
	 *            FeatureMember instance to validate
	 * @throw RuleViolationException Thrown if the rules are violated
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		// Superclass rules run first; a violation there stops before the profile check.
		super.validate(instance);

		// Validate CRP assigned to station
		CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
		// If CRP is missing, skip the check.
		if (crp != null) {
				validateFeaturesFromCRP(instance, crp);
		}
	}

	/**
	 * Peform the validation based on the CRP
	 * 
	 * @param instance
	 *            FeatureMember being validated
	 * @param crp
	 *            Customer Resource Profile associate with station
	 * @throws RuleViolationException
	 */
	private void validateFeaturesFromCRP(FeatureMember instance,
			CustomerResourceProfile crp) throws RuleViolationException {
		String inCFBDN = instance.getPropertyValue("INCFBDN");
		String exCFBDN = instance.getPropertyValue("EXCFBDN");

		// If the incfbdn is not null and not in the dnlist, it is invalid
		if (StringUtil.isNotEmpty(inCFBDN)) {
			// Fails when the profile has no DN map at all, or when the DN is not among the map's
			// values; keys are not consulted. An empty DN is never checked.
			if(((crp.getDnMap() != null) && ((!crp.getDnMap().containsValue(inCFBDN)))) || 
					(crp.getDnMap() == null)){
			// The error is logged before the violation is raised with the property name, the DN
			// and the profile name as arguments.
			Log.error("INCFBDN is not assigned to Customer Resource Profile '"
					+ crp.getResourceProfileName() + "'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {
					"INCFBDN", inCFBDN, crp.getResourceProfileName() });}
		}

		// If the exCFBDN is not null and not in the dnlist, it is invalid
		if (StringUtil.isNotEmpty(exCFBDN)) {
			if(((crp.getDnMap() != null) && ((!crp.getDnMap().containsValue(exCFBDN)))) || 
					(crp.getDnMap() == null)){
			Log.error("EXCFBDN is not assigned to Customer Resource Profile '"
					+ crp.getResourceProfileName() + "'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {
					"EXCFBDN", exCFBDN, crp.getResourceProfileName() });}
		}
	}
}
