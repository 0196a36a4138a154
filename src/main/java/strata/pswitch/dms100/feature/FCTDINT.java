/*
 * FCTDINT writes activate, modify and delete text for a chained list of CARRIER1 to CARRIER21
 * properties. CARRIER1 is always required, and each later carrier is required only when the one
 * before it holds a real value. The activate text adds a "$" terminator only when the list is not
 * full, while the modify text always adds one. The delete text carries no properties, and the
 * inherited required-property check is replaced with an empty one.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class FCTDINT extends SimpleFeature {

	/**
	 * Serial version id.
	 */
	static final long serialVersionUID = -3303724831795109953L;

	/**
	 * Generate the text activate message.
	 * 
	 * @param instance The instance of FeatureMember to get the activate message for.
	 * @return The text activate message.
	 */
	protected SwitchMessage getActivateMessage(final FeatureMember instance) {
		StringBuffer command = new StringBuffer();

		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);

		// CARRIER1 is not read here. Only slots 2 to 21 decide whether the list is full.
		String car2 = instance.getPropertyValue("CARRIER2");
		String car3 = instance.getPropertyValue("CARRIER3");
		String car4 = instance.getPropertyValue("CARRIER4");
		String car5 = instance.getPropertyValue("CARRIER5");
		String car6 = instance.getPropertyValue("CARRIER6");
		String car7 = instance.getPropertyValue("CARRIER7");
		String car8 = instance.getPropertyValue("CARRIER8");
		String car9 = instance.getPropertyValue("CARRIER9");
		String car10 = instance.getPropertyValue("CARRIER10");
		String car11 = instance.getPropertyValue("CARRIER11");
		String car12 = instance.getPropertyValue("CARRIER12");
		String car13 = instance.getPropertyValue("CARRIER13");
		String car14 = instance.getPropertyValue("CARRIER14");
		String car15 = instance.getPropertyValue("CARRIER15");
		String car16 = instance.getPropertyValue("CARRIER16");
		String car17 = instance.getPropertyValue("CARRIER17");
		String car18 = instance.getPropertyValue("CARRIER18");
		String car19 = instance.getPropertyValue("CARRIER19");
		String car20 = instance.getPropertyValue("CARRIER20");
		String car21 = instance.getPropertyValue("CARRIER21");

		// Terminate the carrier list when any carrier slot is left empty.
		if ((car2 == null || car2.equals("")) || (car3 == null || car3.equals(""))
				|| (car4 == null || car4.equals("")) || (car5 == null || car5.equals(""))
				|| (car6 == null || car6.equals("")) || (car7 == null || car7.equals(""))
				|| (car8 == null || car8.equals("")) || (car9 == null || car9.equals(""))
				|| (car10 == null || car10.equals("")) || (car11 == null || car11.equals(""))
				|| (car12 == null || car12.equals("")) || (car13 == null || car13.equals(""))
				|| (car14 == null || car14.equals("")) || (car15 == null || car15.equals(""))
				|| (car16 == null || car16.equals("")) || (car17 == null || car17.equals(""))
				|| (car18 == null || car18.equals("")) || (car19 == null || car19.equals(""))
				|| (car20 == null || car20.equals("")) || (car21 == null || car21.equals(""))) {
			// For example, if all twenty slots from CARRIER2 to CARRIER21 are set, no "$" is
			// written and the suffix follows the members directly.
			command.append(" $");
		}

		command.append(getActivateMessageSuffix(instance));

		return new StringSwitchMessage(command.toString());
	}

	/**
	 * @param instance The instance of FeatureMember to get the modify message for.
	 * @return The modify message for the SwitchCommandBuilder.
	 */
	protected SwitchMessage getModifyMessage(final FeatureMember instance) {
		StringBuffer command = new StringBuffer();

		command.append("deo $ ");
		command.append(instance.getOECode() + " ");

		if (instance.isMultiButton()) {
			command.append(instance.getKeyNumber() + " ");
		}

		// The modify text puts the "deo" header first and then the activate prefix and members.
		// Unlike the activate text, it always writes " $ ", whether or not the list is full.
		command.append(" FCTDINT $ Y \n ");

		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);
		command.append(" $ ");
		command.append(getActivateMessageSuffix(instance));

		return new StringSwitchMessage(command.toString());
	}

	protected SwitchMessage getDeleteMessage(final FeatureMember instance) {
		StringBuffer command = new StringBuffer(50);
		// Deletion sends only the delete prefix and suffix, with no property values.
		command.append(getDeleteMessagePrefix(instance));
		command.append(getDeleteMessageSuffix(instance));
		return new StringSwitchMessage(command.toString());
	}

	public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance) {
		String propertyName = propertyDef.getName();
		if (propertyName.equals("CARRIER1")) {
			return true;
		}

		// Index 7 is the end of "CARRIER", so the tail is the slot number. For example, CARRIER10
		// gives "10", then 9, then CARRIER9. A name shorter than seven characters, or one with a
		// non-numeric tail, makes this throw, so every property here must be named CARRIER
		// followed by a number.
		String lastChar = propertyName.substring(7);

		int suffix = (new Integer(lastChar)).intValue() - 1;
		String lastProp = propertyName.substring(0, 7) + suffix;

		String value = instance.getPropertyValue(lastProp);
		// A previous slot that is null, "$" or empty ends the chain, so this slot is optional.
		if (value == null || value.equals("$") || value.equals("")) return false;

		return true;
	}

	/**
	 * The empty body replaces the inherited required-property check, so propertyIsRequired alone
	 * decides which carriers must be set.
	 */
	public void checkRequiredProperties(final FeatureMember instance) throws RuleViolationException {
	}
}
