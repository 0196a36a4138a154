/*
 * GIAC makes PAGING required only on switch generics that are new enough, and otherwise requires
 * every property. It also builds modify text that puts a "deo" header line before the usual
 * activate prefix, members and suffix.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.PropertyDef;

public class GIAC extends SimpleFeature {

	public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance) {
		// Special Case for properties without a station.
		if (instance.getStation() == null) return true;

		String generic = instance.getSwitchSummary().getSwitchGeneric();

		if (propertyDef.getName().equals("PAGING")) {
			// Because && binds tighter than ||, PAGING is required when the generic is
			// international and not pre-ISN07, or whenever it is not pre-SN07.
			if (DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreISN07(generic)
					|| !DMSSwitchType.isPreSN07(generic)) {
				return true;
			}
			return false;
		}

		return true;
	}

	/**
	 * @param instance The instance of FeatureMember to get the modify message for.
	 * @return The modify message for the SwitchCommandBuilder.
	 */
	protected SwitchMessage getModifyMessage(final FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);
		command.append("deo $ ");
		command.append(instance.getStation().getTerminal() + " ");

		if (instance.isMultiButton()) {
			command.append(instance.getKeyNumber() + " ");
		}

		// Unlike EMW and FCTDINT, this header line has no "Y" after the "$".
		command.append(" GIAC $ ");
		command.append("\n");

		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);
		command.append(getActivateMessageSuffix(instance));

		return new StringSwitchMessage(command.toString());
	}

}
