/*
 * ECM decides which of its properties are required and checks the settings it must coexist with. A
 * member with no parent key needs every property; otherwise SCAIRDIR and MSGTO depend on the
 * switch generic, and a primary MDN member cuts the list down to three prompts. validate runs the
 * inherited checks first, then the ECM-specific rules.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class ECM extends SimpleFeature {

	/**
	 * Serial version id.
	 */
	static final long serialVersionUID = -7695253296629608790L;

	public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance) {

		if (instance.getParentKey() == null) {
			return true;
		}

		// On pre-SN09 or pre-ISN09 generics both prompts are optional; on later generics SCAIRDIR
		// falls through to required.
		if (propertyDef.getName().equals("SCAIRDIR") || propertyDef.getName().equals("MSGTO")) {
			if (DMSSwitchType.isPreSN09(instance.getSwitchSummary().getSwitchGeneric())
					|| DMSSwitchType.isPreISN09(instance.getSwitchSummary().getSwitchGeneric())) {
				return false;
			}
			if (propertyDef.getName().equals("MSGTO")) {
				// The comparison ignores case, so "y" also makes MSGTO required.
				if (instance.getPropertyValue("SCAIRDIR").equalsIgnoreCase("Y")) {
					return true;
				}
				return false;
			}
		} else {
			FeatureMember mdn = instance.findFeatureMember("MDN");
			// When the MDN member is primary, only CALL_EVENTS, CHKLOPT and NETICM stay required.
			if (mdn != null && mdn.getPropertyValue("PRIMARY").equals("Y")) {
				if (propertyDef.getName().equals("CALL_EVENTS") || propertyDef.getName().equals("CHKLOPT")
						|| propertyDef.getName().equals("NETICM")) {
					return true;
				}
				return false;
			}
		}

		return true;
	}

	public void validate(final FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

		FeatureMember mdn = instance.findFeatureMember("MDN");
		// An MDN member is allowed only if it is both primary and of type SCA.
		assertFalse(mdn != null && (!mdn.getPropertyValue("PRIMARY").equals("Y")
				|| !mdn.getPropertyValue("MDNTYPE").equals("SCA")), "VLD_CFMDN_MDN");

		assertTrue(instance.featurePresent("DN"), "VLD_ECM_DN");
		assertFalse(instance.featurePresent("ACD") || instance.featurePresent("CAG") || instance.featurePresent("CLSUP")
				|| instance.featurePresent("AAK"), "ECM_NO_ACD_DN");

		// At least one property must hold exactly "Y"; the match is case-sensitive, so "y" does
		// not count.
		boolean foundOne = false;
		for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();
			if (p.getValue().equals("Y")) {
				foundOne = true;
			}
		}
		assertTrue(foundOne, "ECM_NO_Y_PROMPT");
	}
}
