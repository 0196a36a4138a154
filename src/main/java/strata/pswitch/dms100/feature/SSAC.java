package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * Auth codes form a chain: AUTHCODEn is required only once AUTHCODE(n-1) holds a value, and
 * AUTHCODE1 is always required.
 */
public class SSAC extends SimpleFeature {

	static final long serialVersionUID = 2158883373189581354L;

	//===========================================================================
	protected SwitchMessage getActivateMessage(FeatureMember instance) {

		StringBuffer command = new StringBuffer();

		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);

		/** See if we have to tack a dollar sign on the end **/
		String ac2 = instance.getPropertyValue("AUTHCODE2");
		String ac3 = instance.getPropertyValue("AUTHCODE3");
		String ac4 = instance.getPropertyValue("AUTHCODE4");
		String ac5 = instance.getPropertyValue("AUTHCODE5");
		String ac6 = instance.getPropertyValue("AUTHCODE6");
		String ac7 = instance.getPropertyValue("AUTHCODE7");
		// A trailing " $" is added unless AUTHCODE2 through AUTHCODE7 are all filled; one null or
		// blank code is enough to add it.
		if (ac2 == null || ac2.equals("") || ac3 == null || ac3.equals("") || ac4 == null || ac4.equals("") || ac5 == null || ac5.equals("") || ac6 == null || ac6.equals("") || ac7 == null || ac7.equals("")) {
			command.append(" $");
		}

		command.append(getActivateMessageSuffix(instance));

		return new StringSwitchMessage(command.toString());
	}

	//===========================================================================
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		/** For SSAC the modify message is the operational equivalent of
		remove/activate **/
		StringBuffer command = new StringBuffer();

		//Remove the feature
		command.append("deo $ ");
		// Modify sends a delete and an activate as one two-line message. The delete line addresses
		// the station by OE code, not DN.
		command.append(instance.getOECode() + " ");
		if (instance.isMultiButton())
			command.append(instance.getKeyNumber() + " ");
		command.append(" SSAC $ Y\n ");
		//Activate
		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);
		String nn2 = instance.getPropertyValue("NETNAME2");
		if (nn2 == null || nn2.equals(""))
			command.append(" $ ");
		command.append(getActivateMessageSuffix(instance));

		return new StringSwitchMessage(command.toString());

	}

	//===========================================================================
	protected SwitchMessage getDeleteMessage(FeatureMember ssac) {
		StringBuffer command = new StringBuffer(50);

		command.append(getDeleteMessagePrefix(ssac));
		command.append(getDeleteMessageSuffix(ssac));

		return new StringSwitchMessage(command.toString());
	}

	/**
	 * In order for us to know if the property is required or not we will actually have to see if the previous property is defined
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		String propertyName = propertyDef.getName();

		if (propertyName.equals("AUTHCODE1"))
			return true;

		// The name must be "AUTHCODE" plus one digit, so AUTHCODE4 looks at AUTHCODE3. A shorter
		// name throws StringIndexOutOfBoundsException, and a non-digit throws
		// NumberFormatException.
		String lastChar = propertyName.substring(8, 9);
		int ival = (new Integer(lastChar)).intValue() - 1;
		String lastProp = propertyName.substring(0, 8) + ival;
		String value = instance.getPropertyValue(lastProp);
		// Both "$" and blank count as undefined for the previous code.
		if (value != null && !value.equals("$") && !value.equals(""))
			return true;

		return false;
	}

	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		/** Skip the check for action types 2 and 3; otherwise
		* check the required properties.
		*/

		if (!((instance.getAction().getActionTypeCode() == 2) || (instance.getAction().getActionTypeCode() == 3))) {
			/** Loop through all of the properties **/
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();
				// Only an empty AUTHCODE1 can fail here, because other blank codes never reach the
				// inner test. Action types 2 and 3 skip the check entirely.
				if (p.getName().equals("AUTHCODE1") || !p.valueEquals("")) {
					if (p.valueEquals("")) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getName(), instance.getFeatureCode() });
						throw new RuleViolationException(msg);
					}
				}
			}
		}
	}

	//===========================================================================
	public void establishActionDependencies(FeatureMember ssac) {
		// Only on deactivation, the DN is made to depend on this feature so the DN is taken down
		// after it. A DN member must be found, or the next line fails.
		if (ssac.isBeingDeactivated()) {
			/**
			 * Populate the (parent) dn's dependsOn member to reference this feature object.
			 * This ensures that the DN will get inactivated after this feature.
			 */
			FeatureMember dn = ssac.findFeatureMember("DN");
			dn.setDependsOn(ssac);
		}
	}
}
