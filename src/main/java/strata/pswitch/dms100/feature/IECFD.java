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
 * IECFD a simple autoimplied feature to provide for the addition of IECFD
 * to the subscriber's loop when CFD is(or is being) assigned to it.
 * 
 */

public final class IECFD extends SimpleFeature {
	/** Serial version UID for this class */
	static final long serialVersionUID = -2358454010297432207L;

	/**
	 * Wrapper to get Delete message for the feature member - processes as per
	 * special requirements around CFD, IECFD features.
	 * 
	 * @param instance
	 *            FeatureMember instance to generate message for
	 * @return SwitchMessage
	 * 
	 * 
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		// Find if associated CFD feature member being deleted
		FeatureMember cfdFm = instance.getStation().findFeatureMember(
				instance.getKeyNumber(), "CFD");
		// A DN removal on this key or on key one removes IECFD with it, so no command is sent.
		// This test comes first and overrides the CFD delegation below.
		if (StationValidationUtil.wasDNDeletedOnThisKey(instance)
				|| StationValidationUtil.wasDNDeletedOnKeyOne(instance)) {
			// Edge case: IECFD can be deleted w/o any message if DN being
			// deleted from switch
			return new StringSwitchMessage("");
		} else {
			// When CFD on the same key is being deactivated, IECFD is registered on it as a
			// command delegator and produces no command of its own.
			if (cfdFm != null && cfdFm.isBeingDeactivated()) {
				// Add IECFD as command delegator to CFD being deactivated
				cfdFm.addCommandDelegator(instance);
				// No message required
				return new StringSwitchMessage("");
			} else {
				// Standard DN association requires message when deleted
				StringBuffer command = new StringBuffer(50);
				// Otherwise the delete command is the prefix followed by the suffix from the
				// superclass helpers.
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
		// Check to see if Property code is in/ex CFDDN property
		if (propertyDef.getName().equals("INCFDDN")
				|| propertyDef.getName().equals("EXCFDDN")) {
			// Station may be null
			if (instance.getStation() == null) {
				// Without a station the CFD lookup cannot be made, so the field is kept required.
				return true;
			}
			FeatureMember cfdFm = instance.getStation().findFeatureMember(
					instance.getKeyNumber(), "CFD");
			// With no CFD on this key, control falls through to the default below and the field
			// stays required. IECFB does the opposite when CFB is missing.
			if (cfdFm != null) {
				// Field required if CFDCNTL = F, or N and fm exists
				String cfbcntl = cfdFm.getPropertyValue("CFDCNTL");
				// Required only when CFDCNTL is F or N; any other value makes the DNs optional.
				if (cfbcntl.equals("F")
						|| (cfbcntl.equals("N") && instance != null)) {
					return true;
				} else {
					return false;
				}
			}
		}
		// Default behavior
		return true;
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
		// Listeners are registered on the switch type, so CFD changes on any station reach this
		// instance.
		SwitchTypeBO switchTypeBO = (SwitchTypeBO) getSwitchType();

		// Register model change listener for a change in any
		// CFD FeatureActions.
		switchTypeBO
				.addModelChangeListener("DMS100.CFD.FEATURE_ACTION_CHANGE",
						this);

		// Register property change listener for a change in any
		// CFD FeaturePropertyActions.
		switchTypeBO.addPropertyChangeListener("DMS100.CFD.PROPERTY_CHANGE",
				this);
	}

	/**
	 * This class listens to two different domain objects. This modelChange
	 * event is triggered by either of these objects. It will handle changes
	 * from either object differently.
	 */
	public void modelChange(ModelChangeEvent event) {
		if (event instanceof FeatureActionChange) {
			// If the event source is a FeatureActionChange, then we know that
			// a CFD feature action was added or removed.
			FeatureActionChange fac = (FeatureActionChange) event;
			FeatureAction fa = fac.getFeatureAction();
			FeatureMember fm = fa.getFeatureMember();

			// Unlike IECFB, this does not test whether the action was added or removed. Only the
			// deactivate flag, a station action that is not itself a deactivation, and the CFD
			// code are checked.
			if (fa.isDeactivate() && fa.getStationAction() != null
					&& !fa.getStationAction().isDeactivate()
					&& fm.getFeatureCode().equals("CFD")) {
				// When a CFD deactivate feature action is created we need to
				// create an IECFD deactivate
				StationAction sa = fa.getStationAction();

				// The key is looked up on the target station by the CFD member's key number. If
				// the key or its IECFD is absent, nothing is deactivated.
				Key key = sa.getTargetStation().getStationKey(
						fm.getKeyNumber());
				if (key != null) {
					FeatureMember iecfd = key.findFeatureMember("IECFD");
					if (iecfd != null) {
						sa.deactivate(key, iecfd,false);
					}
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
			// know that a CFD FeatureActionProperty changed.
			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = fpm.getFeatureMember();
			// A CFD property change such as CFDCNTL can alter which in/ex DNs are required, so the
			// linked IECFD recomputes them.
			if (fm.getFeatureCode().equals("CFD")) {
				FeatureMember iecfd = fm.findFeatureMember("IECFD");
				if (iecfd != null) {
					iecfd.reevaluateRequiredProperties();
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
		FeatureMember fm = instance.findFeatureMember("CFD");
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
		// Superclass rules run first; a violation there skips the profile check.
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
		String inCFDDN = instance.getPropertyValue("INCFDDN");
		String exCFDDN = instance.getPropertyValue("EXCFDDN");

		// If the inCFDDN is not null and not in the dnlist, it is invalid
		if (StringUtil.isNotEmpty(inCFDDN)) {
			// Fails when the profile has no DN map, or when the DN is not among its values; map
			// keys are ignored. An empty DN skips the check.
			if(((crp.getDnMap() != null) && ((!crp.getDnMap().containsValue(inCFDDN)))) || 
					(crp.getDnMap() == null)){
			// Logged first, then raised with the property name, the DN and the profile name.
			Log.error("INCFDDN is not assigned to Customer Resource Profile '"
					+ crp.getResourceProfileName() + "'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {
					"INCFDDN", inCFDDN, crp.getResourceProfileName() });}
		}

		// If the exCFDDN is not null and not in the dnlist, it is invalid
		if (StringUtil.isNotEmpty(exCFDDN)) {
			if(((crp.getDnMap() != null) && ((!crp.getDnMap().containsValue(exCFDDN)))) || 
					(crp.getDnMap() == null)){
			Log.error("EXCFDDN is not assigned to Customer Resource Profile '"
					+ crp.getResourceProfileName() + "'.");
			throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[] {
					"EXCFDDN", exCFDDN, crp.getResourceProfileName() });}
		}
	}
}
