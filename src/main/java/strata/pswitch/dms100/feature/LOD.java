package strata.pswitch.dms100.feature;

import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.util.ModelChangeEvent;
import strata.util.RuleViolationException;

public class LOD extends SimpleFeature {
	static final long serialVersionUID = -454380329934428842L;
	public static String FEATURE_NAME = "LOD";
	public static String LODDN = "LODDN";
	
	public void validate(FeatureMember instance) throws RuleViolationException {
		// A deactivation skips every check, including the SimpleFeature validation.
		if (instance.isBeingDeactivated()) {
			return;
		}

		// The search order is DLH, DNH, MLH. The first one found is used even when it is not a
		// pilot.
		FeatureMember hunt =		// you must have a DLH, DNH or MLH with a pilot property
			instance.findFeatureMember("DLH");
        if ( hunt == null ) {
            hunt = instance.findFeatureMember("DNH");
            if ( hunt == null ) {
                hunt = instance.findFeatureMember("MLH");
            }
        }
		
		// The null test comes first, so a missing hunt is never dereferenced. A hunt that is being
		// deactivated also fails.
		assertTrue( (hunt != null) 
		         && hunt.getPropertyValue("PILOT").equals("Y")
		         && !hunt.isBeingDeactivated(), 
				 "VLD_RQ_KEY", new String[]{instance.getFeatureCode(), "DNH, DLH, or MLH pilot"} );

		// Switch synch orders skip the LODDN comparison.
		if (!instance.isBeingDeactivated()
			&& !instance.getOrder().isSwitchSynchOrder()) {
			/*
			 * make sure that the lod is not the same number as the hunt pilot
			 * we do this by getting the DN that this feature is attached to, in the
			 * case of a DNH, we get the DN belonging to the 'pilot'
			 * DN from that DNs DN feature
			 */
			String keyDN = "";
			// For DNH the pilot number comes from the DN feature. DLH and MLH give their own
			// directory number.
			if (hunt.getFeatureCode().equals("DNH")) {
				FeatureMember fm = hunt.findFeatureMember("DN");
				keyDN = fm.getDirectoryNumber();
			} else {
				keyDN = hunt.getDirectoryNumber();
			}
			assertFalse(keyDN.equals(instance.getPropertyValue("LODDN")),
						"VLD_LODDN");
		}
		// The SimpleFeature validation runs only after the LOD-specific rules pass.
		super.validate(instance);
	}

	/**
	 * LOD reacts to DNH feature action changes through modelChange.
	 */
	public void establishReferences(Map map) {
		SwitchTypeBO switchTypeBO = this.getSwitchType();

		switchTypeBO.addModelChangeListener(
			"DMS100.DNH.FEATURE_ACTION_CHANGE",
			this);
	}

	public void modelChange(ModelChangeEvent event) {

		FeatureActionChange fac = (FeatureActionChange) event;
		FeatureAction featureAction = fac.getFeatureAction();
		// The code is interned so the == test against the literal compares text.
		String featureCode = featureAction.getFeatureCode().intern();

		if (featureCode == "DNH") {
			// nothing to do when an activate action is being removed

			if (fac.isRemoved() && featureAction.isActivate())
				return;
			
			FeatureMember dnh = featureAction.getFeatureMember();
			FeatureMember lod = dnh.findFeatureMember("LOD");
			
			StationAction sa =
				(StationAction) featureAction.getStationAction();

			if (dnh.isBeingActivated() && lod == null) {
				if (fac.isAdded()) {
				}

			}

			if (dnh != null && dnh.getPropertyValue("PILOT").equals("Y")) {
			}

			/* if DNH has been deactivated, remove the LOD from the key */
			if (dnh.isBeingDeactivated()
				&& lod != null
				&& !fac.isRemoved()) {
				sa.deactivate(dnh.getKeyNumber(), "LOD");
			}

		}
	}

	/** sets up CommandDelegators for the LOD feature: the DNH
	 * becomes a command delegator when it is being modified
	 */
	public void establishActionDependencies(FeatureMember lod) {
		// While the DNH is being modified, LOD commands are delegated to it.
		FeatureMember dnh = lod.findFeatureMember("DNH");
		if (dnh != null && dnh.isBeingModified())
			lod.addCommandDelegator(dnh);
	}
}
