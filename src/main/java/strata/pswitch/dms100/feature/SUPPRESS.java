/*
 * Builds the switch commands for the SUPPRESS feature and decides which of its chained NETNAME,
 * SUPPDN and SUPPNAME properties must be filled. Activation appends the prefix, the property
 * members and the suffix, adding a "$" when NETNAME2 is empty. Modification deletes the feature on
 * the station terminal and re-activates it, all in one newline-separated message. The
 * required-property rules walk the chain from NETNAME1 through group 4, with each step depending
 * on the one before.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class SUPPRESS extends SimpleFeature {

	static final long serialVersionUID = 1790559285907775281L;

	//===========================================================================
	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(80);

		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);
		String nn2 = instance.getPropertyValue("NETNAME2");
		if (nn2 == null || nn2.equals(""))
			command.append(" $ ");
		command.append(getActivateMessageSuffix(instance));

		return new StringSwitchMessage(command.toString());
	}

	//===========================================================================
	/** To modify, SUPPRESS is first removed and then re-activated.
	**/
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);

		//Remove the feature
		command.append("deo $ ");
		// The delete half addresses the station terminal rather than the directory number, and it
		// adds the key only for multi-button members.
		command.append(instance.getStation().getTerminal() + " ");
		if (instance.isMultiButton())
			command.append(instance.getKeyNumber() + " ");
		command.append(" SUPPRESS $ Y ");

		//Reactivate...
		command.append("\n" + getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);
		String nn2 = instance.getPropertyValue("NETNAME2");
		// Unlike activation, the closing "$" here has no trailing space.
		if (nn2 == null || nn2.equals(""))
			command.append(" $");
		command.append(getActivateMessageSuffix(instance));

		return new StringSwitchMessage(command.toString());
	}

	/**
	 * In order for us to know if the property is required or not we will actually have to see if the next/previous property is defined
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {

		if (propertyDef.getName().equals("NETNAME1"))
			return true;

		// SUPPDN and SUPPNAME of a group are required only when that group's NETNAME holds a value
		// other than null, "" or "$"; the same pattern repeats for groups 2 to 4.
		if (propertyDef.getName().equals("SUPPDN1") || propertyDef.getName().equals("SUPPNAME1")) {
			String nn1 = instance.getPropertyValue("NETNAME1");
			if (nn1 == null || nn1.equals("$") || nn1.equals(""))
				return false;
			return true;
		}

		// NETNAME2 is required only once SUPPDN1 and SUPPNAME1 are both non-empty, and here a "$"
		// counts as a value; for example, SUPPDN1 "5551234" with an empty SUPPNAME1 leaves
		// NETNAME2 optional.
		if (propertyDef.getName().equals("NETNAME2")) {
			String supdn1 = instance.getPropertyValue("SUPPDN1");
			String supname1 = instance.getPropertyValue("SUPPNAME1");
			if (supdn1 == null || supdn1.equals("") || supname1 == null || supname1.equals(""))
				return false;
			return true;
		}

		if (propertyDef.getName().equals("SUPPDN2") || propertyDef.getName().equals("SUPPNAME2")) {
			String nn2 = instance.getPropertyValue("NETNAME2");
			if (nn2 == null || nn2.equals("$") || nn2.equals(""))
				return false;
			return true;
		}

		if (propertyDef.getName().equals("NETNAME3")) {
			String supdn2 = instance.getPropertyValue("SUPPDN2");
			String supname2 = instance.getPropertyValue("SUPPNAME2");
			if (supdn2 == null || supdn2.equals("") || supname2 == null || supname2.equals(""))
				return false;
			return true;
		}

		if (propertyDef.getName().equals("SUPPDN3") || propertyDef.getName().equals("SUPPNAME3")) {
			String nn3 = instance.getPropertyValue("NETNAME3");
			if (nn3 == null || nn3.equals("$") || nn3.equals(""))
				return false;
			return true;
		}

		if (propertyDef.getName().equals("NETNAME4")) {
			String supdn3 = instance.getPropertyValue("SUPPDN3");
			String supname3 = instance.getPropertyValue("SUPPNAME3");
			if (supdn3 == null || supdn3.equals("") || supname3 == null || supname3.equals(""))
				return false;
			return true;
		}

		if (propertyDef.getName().equals("SUPPDN4") || propertyDef.getName().equals("SUPPNAME4")) {
			String nn4 = instance.getPropertyValue("NETNAME4");
			if (nn4 == null || nn4.equals("$") || nn4.equals(""))
				return false;
			return true;
		}

		// Any name not matched above, such as a property beyond group 4, is required.
		return true;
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
				// Empty NETNAME2, NETNAME3 and NETNAME4 are exempt. Any other property with an
				// empty value stops the loop at the first one found and throws VLD_REQPRP with
				// that name and the feature code. Action types 2 and 3 skip the whole loop.
				if (!(p.getName().equals("NETNAME2") || p.getName().equals("NETNAME3") || p.getName().equals("NETNAME4")) || !p.valueEquals("")) {
					/** NETNAME2,3,4 are not required (corner case)**/
					if (p.valueEquals("")) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { p.getName(), instance.getFeatureCode() });
						throw new RuleViolationException(msg);
					}
				}
			}
		}
	}
}
