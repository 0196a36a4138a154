/*
 * EMW builds switch text for activating and modifying the feature and decides which of its NOTICE,
 * MCOSn and DNLISTn properties are required. Both message builders share one private string
 * builder, so the activate and modify text carry the same property list. The MCOS slots are filled
 * in order: each later slot becomes required only when the slot before it is set.
 * checkRequiredProperties skips some action types, and validate checks the DNLIST1 key against a
 * DOR key on the same station before running the inherited checks.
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
import strata.util.StationValidationUtil;

public class EMW extends SimpleFeature {

	/**
	 * Serial version id.
	 */
	static final long serialVersionUID = 448678885648273581L;

	/**
	 * Generate the text activate message. This is used with the modify message.
	 * 
	 * @param instance The instance of FeatureMember to get the activate message for.
	 * @return The text activate message.
	 */
	protected SwitchMessage getActivateMessage(final FeatureMember instance) {
		return new StringSwitchMessage(getActivateMessageString(instance));
	}

	private String getActivateMessageString(final FeatureMember instance) {
		StringBuffer command = new StringBuffer();

		command.append(getActivateMessagePrefix(instance));
		command.append(" ");

		command.append(instance.getPropertyValue("NOTICE"));
		command.append(" ");

		command.append(instance.getPropertyValue("MCOS1"));
		command.append(" ");
		command.append(instance.getPropertyValue("DNLIST1"));
		command.append(" ");

		// done marks the first empty MCOS slot; after it no more slots are written. For example,
		// MCOS2 "A" with MCOS3 empty yields "... A <dn> $" and MCOS4 is never read.
		boolean done = false;
		if (!instance.getPropertyValue("MCOS2").equals("")) {
			command.append(instance.getPropertyValue("MCOS2"));
			command.append(" ");
			command.append(instance.getPropertyValue("DNLIST1"));
			command.append(" ");
		} else {
			command.append("$");
			done = true;
		}

		if (!done && !instance.getPropertyValue("MCOS3").equals("")) {
			command.append(instance.getPropertyValue("MCOS3"));
			command.append(" ");
			command.append(instance.getPropertyValue("DNLIST1"));
			command.append(" ");
		} else if (!done) {
			command.append("$");
			done = true;
		}

		if (!done && !instance.getPropertyValue("MCOS4").equals("")) {
			command.append(instance.getPropertyValue("MCOS4"));
			command.append(" ");
			command.append(instance.getPropertyValue("DNLIST1"));
			command.append(" ");
		} else if (!done) {
			command.append("$");
			done = true;
		}

		// When MCOS2 to MCOS4 are all filled, no "$" is written before the suffix.
		command.append(" ");
		command.append(getActivateMessageSuffix(instance));
		return command.toString();
	}

	/**
	 * @param instance The instance of FeatureMember to get the modify message for.
	 * @return The modify message for the SwitchCommandBuilder.
	 */
	protected SwitchMessage getModifyMessage(FeatureMember instance) {

		// The modify message writes the "deo" header line for the terminal, adding the key number
		// on multi-button stations, and then appends the full activate text after a newline.
		StringBuffer command = new StringBuffer(100);
		command.append("deo $ ");
		command.append(instance.getStation().getTerminal());
		command.append(" ");

		if (instance.isMultiButton()) {
			command.append(instance.getKeyNumber());
			command.append(" ");
		}

		command.append(" EMW $ Y ");
		command.append("\n");

		command.append(getActivateMessageString(instance));

		return new StringSwitchMessage(command.toString());
	}

	public boolean propertyIsRequired(final PropertyDef propertyDef, final FeatureMember instance) {
		// With no station there is nothing to base the rules on, so every property is treated as
		// required.
		if (instance.getStation() == null) {
			return true;
		}

		if (propertyDef.getName().equals("NOTICE")) {
			// NOTICE is required only on a station with exactly one key, and then defaults to STD;
			// if setting that default fails, the property stays required with no default.
			if (StationValidationUtil.getNumberOfKeys(instance) == 1) {
				try {
					propertyDef.setDefaultValue("STD");
				} catch (Exception e) {
					// We can't default the value if we fail.
				}
				return true;
			} else {
				return false;
			}
		}

		if (propertyDef.getName().equals("MCOS1")) {
			return true;
		}

		if (propertyDef.getName().equals("DNLIST1")) {
			// DNLIST1 is never required when MCOS1 is "$" or empty; otherwise it is required only
			// on a multi-button station.
			String mcos = instance.getPropertyValue("MCOS1");
			if (mcos.equals("$") || mcos.equals("")) {
				return false;
			}
			return instance.isMultiButton();
		}

		if (propertyDef.getName().equals("MCOS2")) {
			String m1 = instance.getPropertyValue("MCOS1");
			if (m1.equals("")) {
				return false;
			}
			return true;
		}

		// DNLIST2 to DNLIST4 are never required.
		if (propertyDef.getName().equals("DNLIST2")) {
			return false;
		}

		if (propertyDef.getName().equals("MCOS3")) {
			String m2 = instance.getPropertyValue("MCOS2");
			if (m2.equals("")) {
				return false;
			}
			return true;
		}

		if (propertyDef.getName().equals("DNLIST3")) {
			return false;
		}

		if (propertyDef.getName().equals("MCOS4")) {
			String m3 = instance.getPropertyValue("MCOS3");
			if (m3.equals("")) {
				return false;
			}
			return true;
		}

		if (propertyDef.getName().equals("DNLIST4")) {
			return false;
		}

		return true;
	}

	public void checkRequiredProperties(final FeatureMember instance) throws RuleViolationException {
		int actionType;

		try {
			// When the instance has no action, the resulting NullPointerException is treated as
			// action type 3. Types 2 and 3 skip the check entirely.
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3;
		}

		if (actionType == 2 || actionType == 3) {
			return;
		}

		// Iterate across all properties testing to see
		// that they are all set.
		for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();
			// MCOS2 to MCOS4 may stay empty because the activate text ends the list with "$" at
			// the first empty one. Any other empty property raises VLD_REQPRP with the property
			// name and the feature code.
			if (!p.getName().equals("MCOS2") && !p.getName().equals("MCOS3") && !p.getName().equals("MCOS4")
					&& p.valueEquals("")) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(),
						instance.getFeatureCode()});
				throw new RuleViolationException(msg);
			}
		}
	}

	public void validate(FeatureMember instance) throws RuleViolationException {

		if (instance.getStation().findFeatureMember("DOR") != null
				&& instance.getProperty("DNLIST1") != null
				&& !instance.getProperty("DNLIST1").getValue().equals("")) {
			// On a multi-button station, DNLIST1 must not name the key that DOR occupies. For
			// example, DNLIST1 "3" with DOR on key 3 raises VLD_OPTOPT. A non-numeric DNLIST1
			// makes parseInt throw NumberFormatException.
			assertFalse(instance.isMultiButton()
					&& Integer.parseInt(instance.getProperty("DNLIST1").getValue())==instance.getStation().findFeatureMember("DOR").getKeyNumber(),
					"VLD_OPTOPT", new String[] {"DOR", "EMW"});
		}
		super.validate(instance);
	}

}
