package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 *
 * SCF.java
 * <p>
 * Extends the {@link SC} class with its own validations.
 * </p>
 */
public final class SCF extends SC {
    static final long serialVersionUID = 3054225342315748593L;

    /**
     * Validations on the SCF feature
     *
     * @param fm
     *            FeatureMember instance
     * @throws RuleViolationException
     *             System or user rule violation exception
     */
    @Override
    public void validate(FeatureMember fm) throws RuleViolationException {
        // On a key with DLH, MDN or MLH, SCF must be on the primary or pilot
        // member; otherwise it needs a DN.
        boolean isOnKeyWithGroupFeature = false;

        // Switch-synch orders skip every SCF check, including the base validation.
        if (fm.getOrder().isSwitchSynchOrder())
            return;

        // Every group feature on the key is checked. Any one that is neither primary nor pilot
        // rejects SCF, even if another group feature qualifies.
        Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey(fm);

        while (i.hasNext()) {
            FeatureMember featOnKey = (FeatureMember) i.next();
            if (featOnKey.getFeatureCode().equals("DLH") || featOnKey.getFeatureCode().equals("MDN") || featOnKey.getFeatureCode().equals("MLH")) {
                isOnKeyWithGroupFeature = true; // tell it that we do not need
                                                // to check for DN

                if (!featOnKey.getPropertyValue("PRIMARY").equals("Y")) {
                    if (!featOnKey.getPropertyValue("PILOT").equals("Y")) {
                        throw new RuleViolationException(new FeatureActionMsg(
                                "VLD_HUNT_MEM_PILOT",
                                new String[] { fm.getFeatureCode(), featOnKey.getFeatureCode(),
                                        "Y" }));
                    }
                }
            }
        }// while

        // A DN is required only when no group feature is on the key, and only while SCF is being
        // activated.
        if (!isOnKeyWithGroupFeature) {

            assertFalse(fm.isBeingActivated() && fm.findFeatureMember("DN") == null, "VLD_ON_DN",
                    new String[] { fm.getFeatureCode() });
        }

        // Base validation runs last, so the SCF errors take priority.
        super.validate(fm);

    }
    
    /**
     * SCRNCL is required on RES stations and not required on other stations;
     * all other properties use the default logic.
     *
     * @param propertyDef the property def of the feature being provisioned
     * @param instance the feature member being provisioned
     * @return boolean value indicating that the property is required.
     */
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance){  
		// The literal is compared first, so a null station type code takes the non-RES branch
		// instead of failing.
		if ("RES".equals(instance.getStationTypeCode())) {
			if("SCRNCL".equals(propertyDef.getAbbreviation())) {
				return true;
			}
		}
		else {
			if("SCRNCL".equals(propertyDef.getAbbreviation())) {
				return false;
			}
		}
    	return super.propertyIsRequired(propertyDef, instance);
    }
}// end class
