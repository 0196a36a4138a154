/*
 * Validates a user-ID feature against the switch generic and builds the DMS-100 commands that add,
 * change and remove it. Activation either rides on a DN command being activated on the same key or
 * sends a removal line followed by an add line. On generics before SN09U a modify does the same
 * and then replays the kept PASSWD feature's own command. From SN09U on,
 * appendFeaturePropertyMembers writes the station's password into the add line, and validate then
 * requires a PASSWD feature member on activation.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class USERID extends SimpleFeature {
	static final long serialVersionUID = -5343785946538458182L;

	/**
	 * On a station copy USERNAME is reset to its default rather than keeping the copied value; a
	 * PropertyTypeException is only logged, so the copy keeps whatever value it already had.
	 */
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		Property prop = copiedMember.getProperty("USERNAME");
		try {
			copiedMember.setToDefaultValue(prop.getName());
		} catch (PropertyTypeException e) {
			Log.error(e);
		}
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

		// Deactivation skips the password and generic checks; only super.validate has run by this
		// point.
		if (instance.isBeingDeactivated())
			return;

		String generic = instance.getSwitchSummary().getSwitchGeneric();
		if (!DMSSwitchType.isPreSN09U(generic)) { // SN09U also handles the password
			if (instance.isBeingActivated()) {
				int actionType = instance.getAction().getActionTypeCode();
				// Action type codes 2 and 3 are exempt here, the same codes
				// checkRequiredProperties skips.
				if (!(actionType == 2 || actionType == 3)) {
					FeatureMember fm = instance.findFeatureMember("PASSWD");
					assertTrue(fm != null, "USERID_REQUIRES_PASSWD");
				}

			}
		} 

		// An international generic must be at least ISN07 and any other generic at least SN07; for
		// example, a non-international pre-SN07 generic fails both sides and raises
		// GENERIC_REQUIRED with "SN07, ISN07".
		assertTrue(
				(DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreISN07(generic)) || (!DMSSwitchType
						.isInternationalGeneric(generic) && !DMSSwitchType.isPreSN07(generic)),
				"GENERIC_REQUIRED", new String[] { instance.getFeatureCode(),
						"SN07, ISN07" });
	}

	protected SwitchMessage getActivateMessage(FeatureMember instance) {

		FeatureMember dn = instance.findFeatureMember("DN");
		// The empty message means no command of its own is sent, because registering as a command
		// delegator makes the DN's command carry this feature.
		if (dn != null && dn.isBeingActivated()) {
			dn.addCommandDelegator(instance);
			// sent as part of the DN command, not a separate command
			return new StringSwitchMessage("");
		}

		// The activate command is the removal line, which ends in a newline, followed by the add
		// line, both built from this instance.
		StringBuffer command = new StringBuffer(100);
		command.append(getRemovePart(instance));
		command.append(getAddPart(instance));

		return new StringSwitchMessage(command.toString());
	}

	protected SwitchMessage getModifyMessage(FeatureMember instance) {

		StringBuffer command = new StringBuffer(100);
		String generic = instance.getSwitchSummary().getSwitchGeneric();
		if (DMSSwitchType.isPreSN09U(generic)) {
			/*
			 * Before SN09U the user ID is removed and added again, then the
			 * password command is reissued.
			 */

			command.append(getRemovePart(instance));
			command.append(getAddPart(instance));
			// This is an empty string unless a PASSWD action is being kept, so a modify without a
			// kept password sends only the removal and add lines.
			command.append(getRedoPasswdCommand(instance));
			return new StringSwitchMessage(command.toString());
		}
		else
			return super.getModifyMessage(instance);
	}

	private String getRedoPasswdCommand(FeatureMember instance) {
		// reissue passwd command again for user id's password
		StringBuffer command = new StringBuffer(100);
		// The PASSWD feature builds its own message through getSwitchMessage with argument 1, and
		// the cast requires that message to be a StringSwitchMessage.
		FeatureAction fa = instance.getAction().findFeatureAction("PASSWD");
		if (fa != null && fa.isKeep()) {
			FeatureMember pwFeat = fa.getFeatureMember();
			command.append("\n");
			StringSwitchMessage ssm = (StringSwitchMessage) pwFeat
					.getFeature().getSwitchMessage(pwFeat, 1);
			command.append(ssm.getMessageString());
		}
		return command.toString();
	}

	private String getAddPart(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);
		// The add line is the inherited prefix, then the property values, then the inherited
		// suffix.
		command.append(getActivateMessagePrefix(instance));
		appendFeaturePropertyMembers(command, instance);
		command.append(getActivateMessageSuffix(instance));
		return command.toString();
	}

	private String getRemovePart(FeatureMember instance) {
		StringBuffer command = new StringBuffer(100);
		command.append("deo $ ");
		command.append(instance.getStation().getTerminal() + " ");
		if (instance.isMultiButton()) // key number only for multi-button stations
			command.append(instance.getKeyNumber() + " ");

		// Generics before SN09 or ISN09 end the removal line with one "$", later ones with "$ $".
		if (DMSSwitchType.isPreISN09(instance.getSwitchSummary()
				.getSwitchGeneric())
				|| DMSSwitchType.isPreSN09(instance.getSwitchSummary()
						.getSwitchGeneric())) {
			command.append(instance.getFeatureCode() + " $ ");
		} else {
			command.append(instance.getFeatureCode() + " $ $");
		}

		command.append("\n");
		return command.toString();
	}

	protected String getDeleteMessageSuffix(FeatureMember instance) {
		return " $ $ ";
	}

	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
		String generic = fm.getSwitchSummary().getSwitchGeneric();
		// Every property is written, blank ones included, in the order getProperties returns them,
		// each after a space.
		Iterator i = fm.getProperties().iterator();
		while (i.hasNext()) {
			FeaturePropertyMember p = (FeaturePropertyMember) i.next();
			/*
			 * ENTERPRISE and PROFILE are sent with their keyword only when
			 * they have a value
			 */
			if ((p.getName().equals("ENTERPRISE") || p.getName().equals("PROFILE")) 
					&& (p.getValue() != null && !p.getValue().equals(""))) {
				sb.append(" " + p.getName() + " " + p.getValue());
			}
			else
				sb.append(" " + p.getValue());
		}

		sb.append(" $ ");

		// From SN09U on, the station's PASSWD is sent in this command;
		// before SN09U a separate passwd command is needed
		if (!DMSSwitchType.isPreSN09U(generic) && fm.getStation().findFeatureMember("PASSWD") != null) {
			String pw = fm.getStation().findFeatureMember("PASSWD")
					.getPropertyValue("PASSWORD");

			if (fm.getStation().isMultiButton()) {
				sb.append(fm.getKeyNumber());
				sb.append(" ");
			}
			sb.append("PASSWD ");
			sb.append(pw);
		}

	}

	public void checkRequiredProperties(FeatureMember instance)
	throws RuleViolationException {

		// With a null action, getAction().getActionTypeCode() throws, and the catch maps that to
		// code 3, so no property is checked.
		int actionType;
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			actionType = 3; // no action: skip the check
		}

		// For any other code every property except ENTERPRISE and PROFILE must be non-empty; the
		// first blank one raises VLD_REQPRP with its name and the feature code.
		if (!(actionType == 2 || actionType == 3)) {
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();
				/*
				 * ENTERPRISE and PROFILE may be left blank
				 */
				if (!(p.getName().equals("ENTERPRISE")	|| p.getName().equals("PROFILE"))
						&& p.valueEquals("")) {
					FeatureActionMsg msg = new FeatureActionMsg(
							"VLD_REQPRP", new String[] { p.getName(),
							instance.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
			}
		}
	}

	protected SwitchMessage getDeleteMessage(FeatureMember instance) {

		// if dn deleted at this or key 1, there's an implied deletion
		if (!StationValidationUtil.wasDNDeletedOnThisKey(instance) && !StationValidationUtil.wasDNDeletedOnKeyOne(instance))
			return new StringSwitchMessage(getRemovePart(instance));
		else
			return null; // there's an implied deletion
	}

	protected SwitchMessage getDeleteMessage(FeatureMember instance, String switchFeatureCode) {
		// The switch feature code is ignored; both overloads give the same result.
		return getDeleteMessage(instance);
	}

	public boolean isPropertyEditable(FeaturePropertyMember fpm) {

		// This can only narrow the answer of super; it never makes editable a property that super
		// forbids.
		if (!super.isPropertyEditable(fpm))
			return false;

		// USERNAME and ENTERPRISE cannot be edited on a modify or keep action
		FeatureAction ftAct = fpm.getFeatureMember().getAction();
		// With no action the property stays editable, as far as super allows.
		if (ftAct != null && (ftAct.isModify()
				|| ftAct.isKeep())
				&& (fpm.getFeaturePropertyCode().equals("USERNAME") || fpm
						.getFeaturePropertyCode().equals("ENTERPRISE"))) {
			return false;
		}
		return true;
	}

}
