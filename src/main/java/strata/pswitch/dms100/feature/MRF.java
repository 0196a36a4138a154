/*
 * Builds the MRF activation command and applies MRF rules. The command takes AUTO and MRF_TIMER
 * from this feature and MRF_RING from the companion MDN feature. MRF_TIMER is required only when
 * AUTO is "Y", and validation demands an MDN whose MDNTYPE is SCA or CACH.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class MRF extends SimpleFeature {

	static final long serialVersionUID = -4509645062834565494L;

	/**
	 * Overridden to append the MRF_RING property of the MDN feature
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getActivateMessage(strata.common.bo.FeatureMember)
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		FeatureMember mdn = instance.findFeatureMember("MDN");
		String mrfRing = mdn.getPropertyValue("MRF_RING");
		
		StringBuffer command = new StringBuffer(100);
		command.append(getActivateMessagePrefix(instance));
		// With AUTO "Y", MRF_TIMER "10" and MRF_RING "R1", the text between the prefix and the
		// suffix is "Y 10 R1".
		command.append(instance.getPropertyValue("AUTO"))
			   .append(" ")
			   .append(instance.getPropertyValue("MRF_TIMER"))
			   .append(" ")
			   .append(mrfRing);
		command.append(getActivateMessageSuffix(instance));			

		return new StringSwitchMessage(command.toString());
	}

	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		// Interning the name lets the == test match the "MRF_TIMER" literal by identity.
		String name = propertyDef.getName().intern();
		if (name == "MRF_TIMER") {
			return instance.getPropertyValue("AUTO").equals("Y");
		} else {
			return true;
		}
	}
	
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		FeatureMember mdn = instance.findFeatureMember("MDN");
		assertTrue(mdn != null, "VLD_RQ_KEY", new String[] {instance.getFeatureCode(), "MDN"});
		String mdnType = mdn.getPropertyValue("MDNTYPE").intern();
		assertTrue(mdnType == "SCA" || mdnType == "CACH", "VLD_MRF_SCA_CACH");
	}	
	
}
