package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.RuleViolationException;

public class PASSWD extends SimpleFeature {

	static final long serialVersionUID = -5343785946538458182L;

	public void validate(FeatureMember instance) throws RuleViolationException {
		//Overridden to check rule that customer must have a USERID before
		//PASSWD can be added
		super.validate(instance);
		// Checked after super.validate; PASSWD is rejected without a USERID feature.
		FeatureMember fm = instance.findFeatureMember("USERID");
		assertTrue(fm != null, "PASSWD_REQUIRES_USERID");

		//Check generic
		
		String generic = instance.getSwitchSummary().getSwitchGeneric();
    
		//Password feature requires generic SN07 or ISN07
		assertTrue((DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreISN07(generic)) || 
       (  !DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreSN07(generic) ) ,
		             "GENERIC_REQUIRED", new String[] { instance.getFeatureCode(), "SN07, ISN07" });
		
		//Check that Password and Confirm Password match
		if(instance.isBeingActivated() || instance.isBeingModified()){
			String password = instance.getPropertyValue("PASSWORD");
			String confirmPW = instance.getPropertyValue("CONFIRM_PASSWORD");
			assertTrue(password.equals(confirmPW),
			         "PASSWORD_CONFIRM_WRONG");
		}
		
	}

	/**
	 * Overridden to handle special case for SN09U and later where PASSWD is
	 * added together with USERID
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getActivateMessage(strata.common.bo.FeatureMember)
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);

		String generic = instance.getSwitchSummary().getSwitchGeneric();

		FeatureMember fm = instance.findFeatureMember("USERID");
		//When USERID is being activated on SN09U or later, return an empty message for PASSWD.
		if (!DMSSwitchType.isPreSN09U(generic) && fm != null && fm.getAction().isActivate()) {
			   return new StringSwitchMessage(command.toString()); 
		}

		command.append(getActivateMessagePrefix(instance));
		// The password follows the prefix after a single space, for both activate and modify.
		command.append(" ");
		command.append(instance.getPropertyValue("PASSWORD"));
		command.append(getActivateMessageSuffix(instance));
		return new StringSwitchMessage(command.toString());
	}

	/**
	 * Overridden to append the password to the modify message
	 * @see strata.pswitch.dms100.feature.SimpleFeature#getModifyMessage(strata.common.bo.FeatureMember)
	 */
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(200);
		command.append(getModifyMessagePrefix(instance));
		command.append(" ");
		command.append(instance.getPropertyValue("PASSWORD"));
		command.append(getModifyMessageSuffix(instance));			              

		return new StringSwitchMessage(command.toString());		
	}

	/**
	 * Overridden to make the PASSWD feature depend on the USERID feature
	 * @see strata.pswitch.dms100.feature.SimpleFeature#establishActionDependencies(strata.common.bo.FeatureMember)
	 */
	public void establishActionDependencies(FeatureMember instance) {
		super.establishActionDependencies(instance);
		FeatureMember fm = instance.findFeatureMember("USERID");
		// A USERID that is only kept imposes no ordering on PASSWD.
		if (fm != null && !fm.getAction().isKeep()) {
            instance.setDependsOn(fm);
            // Only when both are being deactivated is PASSWD registered with USERID through
            // addCommandDelegator.
            if (instance.isBeingDeactivated() && fm.isBeingDeactivated()) {
            	fm.addCommandDelegator(instance);
            }
		}
	}

}
