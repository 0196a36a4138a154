/*
 * Builds text commands for a feature that is turned on or off in a station's settings, and
 * validates and links the feature actions. getSwitchMessage picks an activate, modify or delete
 * builder by action type code. Each builder starts from getCommandSetup, which joins the load,
 * change, model, OE and confirmation steps with CMD_SEPARATOR and ends on an FTR prompt for analog
 * sets or a KEY prompt with the key number otherwise. isAnalogSet decides both the setup and the
 * delete form. establishActionDependencies links a deactivation to an activation on the same key
 * by marking a dependency and registering a command delegator.
 */
package strata.pswitch.cs1000.feature;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.Feature;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * Supports any feature that can be implemented by turning on/off a
 * feature flag in a station tuple.
 */
public class SimpleFeature extends Feature {
	/**
	 * Joins the steps of one command into a single string; getCommandSetup puts it after every
	 * step it appends.
	 */
	public static String CMD_SEPARATOR = ";";
	public static String FAIL_MESSAGE = "Fail the command: ";

	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(50);
		// For a digital set on key 3 the result is the setup ending in "KEY 3  " followed directly
		// by the feature code; for an analog set it is the setup ending in "FTR " followed by the
		// code.
		command.append(getCommandSetup(instance)).append(
			instance.getFeatureCode());

		return new StringSwitchMessage(command.toString());
	}

	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		// A modify sends exactly the same command as an activate.
		return getActivateMessage(instance);
	}

	protected SwitchMessage getDeleteMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer(50);
		command.append(getCommandSetup(instance));
		// Analog sets remove the feature by sending X before the feature code at the FTR prompt;
		// other sets clear the key by sending NUL at the KEY prompt.
		if (isAnalogSet(instance)) {
			command.append("X" + instance.getFeatureCode());
		}
		else {
			command.append("NUL");
		}
				
		return new StringSwitchMessage(command.toString());
	}

	/**
	 * @see strata.common.bo.Feature#getSwitchMessage(FeatureMember,
	 * int)
	 */
	public SwitchMessage getSwitchMessage(FeatureMember instance,
										  int actionType) {
		// Codes 0, 1 and 2 choose activate, modify and delete; any other code, and a delete that
		// the check below skips, fall through to the null message.
		switch (actionType) {
		case 0 :
			return getActivateMessage(instance);
		case 1 :
			return getModifyMessage(instance);
		case 2 :
			// a keyed feature on a station that is itself being
			// deactivated needs no separate delete command
			if (instance.getKeyNumber() == 0 || !isStationDeactivate(instance))
				return getDeleteMessage(instance);
		}

		return StringSwitchMessage.getNullStringSwitchMessage();
	}

	/**
	 * @see strata.common.bo.Feature#propertyIsRequired(PropertyDef,
	 * FeatureMember)
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef,
									  FeatureMember instance) {
		// Every property counts as required, so checkRequiredProperties rejects an empty value in
		// any of them.
		return true;
	}

	public void checkRequiredProperties(FeatureMember instance)
		throws RuleViolationException {
		// Starts at 3 so that, when the action lookup throws, validation is skipped just as for an
		// explicit code 3.
		int actionType = 3;

		try {
			// For deactivate, NullPointerException will be thrown
			// if DFC switch command architecture is on.
			actionType = instance.getAction().getActionTypeCode();
		}
		catch (NullPointerException npe) {}

		// Only codes other than 2 and 3 have their property values checked.
		if (actionType == 2
			|| actionType == 3) {
			return;
		}

		for (Iterator i = instance.getProperties().iterator();
			 i.hasNext();) {
			Property p = (Property) i.next();
			// if the value is empty, throw an exception.
			if (p.valueEquals("")) {
				FeatureActionMsg msg = new FeatureActionMsg(
					"VLD_REQPRP", new String[] {p.getName(),
											   instance.getFeatureCode()});
				// The first property whose value equals the empty string stops the check with a
				// VLD_REQPRP message naming that property and the feature code.
				throw new RuleViolationException(msg);
			}
		}
	}

	/**
	 * @see strata.common.bo.Feature#getDirectoryNumber(FeatureMember)
	 */
	public String getDirectoryNumber(FeatureMember instance) {
		Property dnProperty = instance.getProperty("DN");
		
		// Returns null, not an empty string, when the member has no DN property.
		if(dnProperty != null) {
			return dnProperty.getValue();
		}
		else {
			return null;
		}
	}

	/**
	 * Creates the segment of the switch command used to setup
	 * the commands. Note that the segment includes the trailing
	 * space(s) after the FTR or KEY prompt.
	 */
	protected String getCommandSetup(FeatureMember fm) {
		StringBuffer sb = new StringBuffer(50);
		
		// Analog sets load 10 and others load 11; with model code 500 and no station action the
		// result is LD 10;CHG;500;<OE>;YES;FTR followed by one space.
		if (isAnalogSet(fm)) {
			sb.append("LD 10").append(CMD_SEPARATOR);
		}
		else {
			sb.append("LD 11").append(CMD_SEPARATOR);
		}

		sb.append("CHG").append(CMD_SEPARATOR);
		sb.append(fm.getStation().getStationModelCode()).append(CMD_SEPARATOR);
		sb.append(getCS1KOE(fm)).append(CMD_SEPARATOR);

		sb.append("YES").append(CMD_SEPARATOR);

		if (isAnalogSet(fm)) {
			sb.append("FTR ");
		}
		else {
			sb.append("KEY ");
			// Two spaces follow the key number, so the text appended next starts after them.
			sb.append(fm.getKeyNumber() + "  ");
		}

		return sb.toString();
	}

	protected  boolean isAnalogSet(FeatureMember fm){
		// A station action, when present, decides whether the set is analog; only without one does
		// the model code 500 decide it.
		if(fm.getStation().getStationAction() != null)
			return fm.getStation().getStationAction().isAnalog();
		return fm.getStation().getStationModelCode().equals("500");
	}

	protected  boolean isBasicDigitalSet(FeatureMember fm){
		 if (fm.getStation().getStationModelCode().equals("2006") ||  fm.getStation().getStationModelCode().equals("2008"))
		  return true;
		 return false;
 	}
	protected  boolean isIPSet(FeatureMember fm){
		 if (fm.getStation().getStationModelCode().equals("I2002") ||  fm.getStation().getStationModelCode().equals("I2004"))
		  return true;
		 return false;
 	}

	

	public String getCS1KOE(FeatureMember fm) {
		// Converts the station's OE through the switch type looked up by name, giving the OE text
		// placed in the setup segment.
		return SwitchTypeManager.getSwitchType("CS1000").getOECode(
			fm.getStation().getOE());
	}

	public boolean isStationDeactivate(FeatureMember fm) {
		// getSwitchMessage calls this only for a delete on a nonzero key.
		return fm.getAction().getStationAction().isDeactivate();
	}

	/**
	 * @see strata.common.bo.Feature#executeCommonRules(FeatureMember)
	 */
	public void executeCommonRules(FeatureMember instance)
		throws RuleViolationException {
		// No shared rules apply, so every member passes.
		return;
	}

	/**
	 * @see Feature#establishActionDependencies
	 */
	public void establishActionDependencies(FeatureMember instance) {
		if (instance.isBeingDeactivated()) {
			BOCollection boc = instance.getAction().getStationAction()
				.getFeatureActions();
			FeatureAction fa;

			for (Iterator i = boc.iterator(); i.hasNext();) {
				fa = (FeatureAction) i.next();

				if ((fa.getFeatureMember().getKeyNumber() ==
					 instance.getKeyNumber())
					&& fa.getFeatureMember().isBeingActivated()) {
					// Only the first activated member on the same key is linked: this member
					// depends on it and is added as its command delegator, and the loop stops
					// there.
					instance.setDependsOn(fa.getFeatureMember());
					fa.getFeatureMember().addCommandDelegator(instance);
					break;
				}
			}
		}
	}
}
