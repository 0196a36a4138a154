package strata.pswitch.voicemail.unisys;

import com.unisys.www.MCPI.AddMailboxRequest;
import com.unisys.www.MCPI.AddType;
import com.unisys.www.MCPI.CeaseMailboxRequest;
import com.unisys.www.MCPI.ChannelStatus;
import com.unisys.www.MCPI.DeleteType;
import com.unisys.www.MCPI.LocatorType;
import com.unisys.www.MCPI.RelationType;
import com.unisys.www.MCPI.StateEnum;
import com.unisys.www.MCPI.UpdateMailboxRequest;
import com.unisys.www.MCPI.UpdateRelationsType;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.CallListEntry;
import strata.common.bo.Feature;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.pswitch.CallListUtils;
import strata.pswitch.StringSwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class UnisysVoicemail extends Feature {

	static final long serialVersionUID = 7636556554617126945L;

	/**
	 * Per-thread re-entrance guard for propertyChange. Null means handling is enabled on this
	 * thread, and other threads are unaffected.
	 */
	private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

	/**
	 * Membership in this set decides which properties propertyIsRequired reports as required.
	 */
	public static Set<String> unisysSupportedProperties;
	static {
		unisysSupportedProperties = new HashSet<String>(9);
		unisysSupportedProperties.add("Mailbox");
		unisysSupportedProperties.add("Country Code");
		unisysSupportedProperties.add("COS");
		unisysSupportedProperties.add("Locator Hostname");
		unisysSupportedProperties.add("Locator Application");
		unisysSupportedProperties.add("SPID");
		unisysSupportedProperties.add("EFWDA List");
		unisysSupportedProperties.add("AMS Address");
		unisysSupportedProperties.add("PIN");
	}

	public static final Properties capabilities;
	public static final Properties provisioningCapabilities;
	public static final Properties subscriberCapabilities;

	static {
		capabilities = new Properties();

		// Capabilities when the system is configured in provisioning mode
		provisioningCapabilities = new Properties();
		// Provisioning mode and subscriber-data mode are mutually exclusive: each set enables
		// exactly one of the two flags.
		provisioningCapabilities.put("canProvision", "Y");
		provisioningCapabilities
				.put("canReadSubscriberData", "N");

		// Capabilities when the system is configured in subscriber data reading
		// mode
		subscriberCapabilities = new Properties();
		subscriberCapabilities.put("canProvision", "N");
		subscriberCapabilities.put("canReadSubscriberData",
				"Y");
	}

	protected UnisysVoicemailCommandContainer getActivateMessage(
			FeatureMember fm) {
		AddMailboxRequest amr = new AddMailboxRequest();
		// The Mailbox is sent with an extra leading zero.
		amr.setMailbox("0" + fm.getPropertyValue("Mailbox"));

		if (!StringUtil.isEmpty(fm.getPropertyValue("COS"))) {
			amr.setCOS(fm.getPropertyValue("COS"));
		}

		if (!StringUtil.isEmpty(fm.getPropertyValue("Country Code"))) {
			amr.setCountryCode(fm.getPropertyValue("Country Code"));
		}
		LocatorType lt = getLocator(fm);
		if (lt != null)
			amr.setLocator(lt);
		amr.setSPID(fm.getPropertyValue("SPID"));
		amr.setState(StateEnum.Uninitialised);
		RelationType[] efwdaRT = getEFWDARelations(fm);
		RelationType amsRT = getAMSRelation(fm);
		// Relations are laid out EFWDA entries first, then AMS last. With 2 EFWDA entries plus AMS
		// the array has length 3, and AMS sits at index 2.
		int relationCount = 0;
		// getEFWDARelations never returns null, so an empty list just gives a count of 0.
		if (efwdaRT != null) {
			relationCount = efwdaRT.length;
		}
		if (amsRT != null) {
			relationCount++;
		}
		if (relationCount > 0) {
			RelationType relations[] = new RelationType[relationCount];
			int index = 0;
			if (efwdaRT != null && efwdaRT.length > 0) {
				for (index = 0; index < efwdaRT.length; index++)
					relations[index] = efwdaRT[index];
			}
			// After the loop, index equals the EFWDA count, or 0 when there are none, which is the
			// slot reserved for AMS.
			if (amsRT != null) {
				relations[index] = amsRT;
			}
			amr.setRelations(relations);
		}

		// The container number matches the action type this message is built for (0 for activate,
		// as in getSwitchMessageObject).
		UnisysVoicemailCommandContainer container = new UnisysVoicemailCommandContainer(
				0);
		container.addCommand(amr);
		return container;
	}

	private RelationType[] getEFWDARelations(FeatureMember fm) {
		String efwdaData = fm.getPropertyValue("EFWDA List");

		if (!StringUtil.isEmpty(efwdaData)) {
			Collection<CallListEntry> callList = CallListUtils
					.generateCallListFromXML(efwdaData, 0);
			Iterator<CallListEntry> iterator = callList.iterator();
			while (iterator.hasNext()) {
				CallListEntry callListEntry = iterator.next();
				// Entries without a DN are removed before the array is sized, so no slot is left
				// null.
				if (StringUtils.isEmpty(callListEntry.dn)) {
					iterator.remove();
				}
			}

			RelationType[] relationTypes = new RelationType[callList.size()];
			int i = 0;
			iterator = callList.iterator();
			while (iterator.hasNext()) {
				CallListEntry callListEntry = iterator.next();
				RelationType efwda = new RelationType();
				efwda.setChannel("EFWDA");
				efwda.setAddress(callListEntry.dn);
				efwda.setBrand(callListEntry.description);
				efwda.setStatus(ChannelStatus.PendingConfirmation);
				relationTypes[i++] = efwda;
			}

			return relationTypes;
		}
		return new RelationType[0];
	}

	private RelationType getAMSRelation(FeatureMember fm) {
		if (!StringUtil.isEmpty(fm.getPropertyValue("AMS Address"))) {
			RelationType ams = new RelationType();

			ams = new RelationType();
			ams.setChannel("AMS");
			ams.setAddress(fm.getPropertyValue("AMS Address"));
			ams.setBrand("BTRE03");
			ams.setStatus(ChannelStatus.PendingConfirmation);
			return ams;
		} else {
			return null;
		}

	}

	protected UnisysVoicemailCommandContainer getModifyMessage(FeatureMember fm) {

		// Container number 1 matches the modify action type.
		UnisysVoicemailCommandContainer container = new UnisysVoicemailCommandContainer(
				1);
		UpdateMailboxRequest umr = new UpdateMailboxRequest();

		FeatureAction fa = fm.getAction();
		// When the Mailbox changes, the original value identifies the box and the new value goes
		// in NewMailbox. Both get the leading zero, e.g. "5551234" becomes "05551234".
		if (fa.isChangingProperty("Mailbox")) {
			String origMailbox = fa.getOriginalFeatureMember().getProperty(
					"Mailbox").getValue();
			umr.setMailbox("0" + origMailbox);
			umr.setNewMailbox("0" + fm.getPropertyValue("Mailbox"));
		} else {
			umr.setMailbox("0" + fm.getPropertyValue("Mailbox"));
		}

		if (!StringUtil.isEmpty(fm.getPropertyValue("COS"))) {
			umr.setCOS(fm.getPropertyValue("COS"));
		}

		if (!StringUtil.isEmpty(fm.getPropertyValue("Country Code"))) {
			umr.setCountryCode(fm.getPropertyValue("Country Code"));
		}
		// The current locator is taken from the original member and the new one from the edited
		// member. Both are sent whenever present, even if unchanged.
		LocatorType lt = getLocator(fa.getOriginalFeatureMember());
		if (lt != null)
			umr.setLocator(lt);

		LocatorType newlt = getLocator(fm);
		if (newlt != null)
			umr.setNewLocator(newlt);

		umr.setSPID(fm.getPropertyValue("SPID"));

		UpdateRelationsType urt = getChangedRelations(fm);
		if (urt != null) {
			umr.setRelations(urt);
		}
		// The PIN is sent once and then cleared on the member, so a later modify carries no PIN
		// unless a new one is entered. If clearing fails, the error is logged and the PIN stays
		// set.
		if (!fm.getPropertyValue("PIN").equals("")) {
			umr.setPIN(fm.getPropertyValue("PIN"));
			try {
				fm.setPropertyValue("PIN", "");
			} catch (PropertyTypeException pte) {
				Log.error(pte, "Could not reassign reset" + "pin value");
			}
		}
		container.addCommand(umr);
		return container;
	}

	/**
	 * Compares the whole list text. A reordered list counts as changed even when it holds the same
	 * addresses, and getChangedRelations then finds nothing to add or delete.
	 */
	private boolean hasEFWDAChanged(FeatureMember fm) {
		FeatureMember previousFM = fm.getAction().getOriginalFeatureMember();
		String currentList = StringUtil.safeString(fm
				.getPropertyValue("EFWDA List"));
		String previousList = StringUtil.safeString(previousFM
				.getPropertyValue("EFWDA List"));
		return !currentList.equals(previousList);
	}

	private boolean hasAMSChanged(FeatureMember fm) {

		FeatureMember previousFM = fm.getAction().getOriginalFeatureMember();
		String currentValue = StringUtil.safeString(fm
				.getPropertyValue("AMS Address"));
		String previousValue = StringUtil.safeString(previousFM
				.getPropertyValue("AMS Address"));
		return !currentValue.equals(previousValue);

	}

	/**
	 * Diffs EFWDA relations by address only. A brand change on an unchanged address produces
	 * neither an add nor a delete. Returns null when nothing is added or deleted, and the update
	 * request then carries no relations.
	 */
	private UpdateRelationsType getChangedRelations(FeatureMember fm) {
		ArrayList<DeleteType> deletedRelations = new ArrayList<DeleteType>();
		ArrayList<AddType> addedRelations = new ArrayList<AddType>();

		if (hasEFWDAChanged(fm)) {
			RelationType current[] = getEFWDARelations(fm);
			RelationType orig[] = getEFWDARelations(fm.getAction()
					.getOriginalFeatureMember());
			// Adds are current addresses missing from the original. For example, original {A,B}
			// and current {B,C} add C.
			for (int indexC = 0; indexC < current.length; indexC++) {
				boolean found = false;
				for (int indexO = 0; indexO < orig.length; indexO++) {
					if (orig[indexO].getAddress().equals(
							current[indexC].getAddress())) {
						found = true;
						break;
					}
				}
				if (!found) {
					AddType at = new AddType();
					at.setAddress(current[indexC].getAddress());
					at.setChannel("EFWDA");
					at.setBrand(current[indexC].getBrand());
					at.setStatus(ChannelStatus.PendingConfirmation);
					addedRelations.add(at);
				}
			}

			int addedItemIndex;
			// Deletes are original addresses missing from the current list. With the same example,
			// A is deleted.
			for (int indexO = 0; indexO < orig.length; indexO++) {
				boolean found = false;
				addedItemIndex = -1;

				for (int indexC = 0; indexC < current.length; indexC++) {
					addedItemIndex = indexC;
					if (current[indexC].getAddress().equals(
							orig[indexO].getAddress())) {
						found = true;
						break;
					}
				}
				if (!found) {
					DeleteType dt = new DeleteType();
					dt.setAddress(orig[indexO].getAddress());
					dt.setChannel("EFWDA");
					deletedRelations.add(dt);
				}
			}

		}
		if (hasAMSChanged(fm)) {

			FeatureMember previousFM = fm.getAction()
					.getOriginalFeatureMember();
			String currentValue = StringUtil.safeString(fm
					.getPropertyValue("AMS Address"));
			String previousValue = StringUtil.safeString(previousFM
					.getPropertyValue("AMS Address"));

			// Three AMS transitions: empty to value is an add, value to empty is a delete, and
			// value to another value deletes the old address and adds the new one. These adds
			// carry no brand, unlike the AMS relation built on activation.
			if (previousValue.equals("")) {
				AddType at = new AddType();
				at.setAddress(currentValue);
				at.setChannel("AMS");
				at.setStatus(ChannelStatus.PendingConfirmation);
				addedRelations.add(at);
			} else if (currentValue.equals("")) {
				DeleteType dt = new DeleteType();
				dt.setAddress(previousValue);
				dt.setChannel("AMS");
				deletedRelations.add(dt);
			} else {

				DeleteType dt = new DeleteType();
				dt.setAddress(previousValue);
				dt.setChannel("AMS");
				deletedRelations.add(dt);
				AddType at = new AddType();
				at.setAddress(currentValue);
				at.setChannel("AMS");
				at.setStatus(ChannelStatus.PendingConfirmation);
				addedRelations.add(at);
			}

		}

		if (addedRelations.size() <= 0 && deletedRelations.size() <= 0) {
			return null;
		} else {
			UpdateRelationsType udt = new UpdateRelationsType();
			if (addedRelations.size() > 0) {
				udt.setAdd(new AddType[addedRelations.size()]);
				int i = 0;
				for (AddType at : addedRelations) {
					udt.setAdd(i++, at);
				}

			}
			if (deletedRelations.size() > 0) {
				udt.setDelete(new DeleteType[deletedRelations.size()]);
				int i = 0;
				for (DeleteType dt : deletedRelations) {
					udt.setDelete(i++, dt);
				}
			}
			return udt;
		}

	}

	/**
	 * A cease request carries only the mailbox, the country code and the locator.
	 */
	protected UnisysVoicemailCommandContainer getDeleteMessage(FeatureMember fm) {

		CeaseMailboxRequest cmr = new CeaseMailboxRequest();

		// The Mailbox is sent with an extra leading zero.
		cmr.setMailbox("0" + fm.getPropertyValue("Mailbox"));

		if (!StringUtil.isEmpty(fm.getPropertyValue("Country Code"))) {
			cmr.setCountryCode(fm.getPropertyValue("Country Code"));
		}
		LocatorType lt = getLocator(fm);
		if (lt != null)
			cmr.setLocator(lt);
		// Container number 2 matches the delete action type.
		UnisysVoicemailCommandContainer container = new UnisysVoicemailCommandContainer(
				2);
		container.addCommand(cmr);
		return container;
	}

	/**
	 * Returns null only when both locator fields are empty. Otherwise each field is set only if it
	 * has a value.
	 */
	private LocatorType getLocator(FeatureMember fm) {
		if (StringUtil.isEmpty(fm.getPropertyValue("Locator Hostname"))
				&& StringUtil.isEmpty(fm.getPropertyValue("Locator Application"))) {
			return null;
		} else {

			LocatorType lt = new LocatorType();
			if (!StringUtil.isEmpty(fm.getPropertyValue("Locator Hostname"))) {
				lt.setHost(fm.getPropertyValue("Locator Hostname"));
			}
			if (!StringUtil
					.isEmpty(fm.getPropertyValue("Locator Application"))) {
				lt.setApplication(fm.getPropertyValue("Locator Application"));
			}
			return lt;
		}

	}

	/**
	 * Determine whether or not a property is required for this Feature. All
	 * supported properties are required, except the PIN when the
	 * FeatureMember is being activated.
	 * 
	 * @param property
	 *            The property definition to check
	 * @return <code>true</code> if the property is required for this Feature.
	 */
	@Override
	public boolean propertyIsRequired(PropertyDef property, FeatureMember fm) {
		// Properties outside unisysSupportedProperties are never required. PIN is the one
		// supported property not required during activation.
		if (unisysSupportedProperties.contains(property.getName())) {
			if (fm.isBeingActivated() && property.getName().equals("PIN")) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Check whether the actual value of the given property may be edited.
	 */
	@Override
	public boolean isPropertyEditable(FeaturePropertyMember property) {
		// Nothing may be edited while the FeatureMember is being deactivated,
		// and the Mailbox may never be edited.
		if (property.getFeatureMember().isBeingDeactivated()) {
			return false;
		} else if (property.getName().equals("Mailbox")) {
			return false;
		}
		return true;
	}

	/**
	 * Execute the rules that are common to the given Feature instance no matter
	 * what action the Feature is being subjected to. There are none for this
	 * Feature.
	 * 
	 * @param fm
	 *            The FeatureMember whose rules must be tested.
	 */
	@Override
	public void executeCommonRules(FeatureMember fm) throws RuleViolationException {
		return;
	}

	/**
	 * Checks the required properties of the Feature instance. Will throw a
	 * RuleViolationException if a required property has no value or if any
	 * other rule related to the value of the properties is not satisfied.
	 * 
	 * @param fm
	 *            The FeatureMember whose properties must be checked.
	 */
	@Override
	public void checkRequiredProperties(FeatureMember fm)
			throws RuleViolationException {
		int actionType;
		FeatureAction action;
		try {
			action = fm.getAction();
			actionType = action.getActionTypeCode();
		} catch (NullPointerException npe) {
			// A missing action surfaces as a NullPointerException and is treated as type 3. Type 3
			// is skipped together with delete (2).
			actionType = 3;
		}

		// Skip property checking for delete actions and when there is no
		// action.

		if (actionType == 2
				|| actionType == 3) {
			return;
		} else {

			for (Iterator i = fm.getProperties().iterator(); i.hasNext();) {
				Property p = (Property) i.next();
				// On activation the PIN must be empty, so a value entered at that point is
				// rejected.
				if (p.getName().equals("PIN") && !StringUtil.isEmpty(p.getValue())
						&& fm.isBeingActivated()) {
					FeatureActionMsg msg = new FeatureActionMsg(
							"VLD_NO_VALUE", new String[] { p.getName(),
									fm.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
				if (p.valueEquals("")
						&& (p.getName().equals("Mailbox") || p.getName().equals("COS") || p.getName().equals("SPID"))) {
					FeatureActionMsg msg = new FeatureActionMsg(
							"VLD_REQPRP", new String[] { p.getName(),
									fm.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
				// The locator hostname and application must be given together or both left empty.
				// Each check rejects one half without the other.
				if (p.getName().equals("Locator Hostname") && p.valueEquals("")
						&& !fm.getPropertyValue("Locator Application").equals("")) {
					FeatureActionMsg msg = new FeatureActionMsg(
							"VLD_REQPRP", new String[] { p.getName(),
									fm.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
				if (p.getName().equals("Locator Application") && p.valueEquals("")
						&& !fm.getPropertyValue("Locator Hostname").equals("")) {
					FeatureActionMsg msg = new FeatureActionMsg(
							"VLD_REQPRP", new String[] { p.getName(),
									fm.getFeatureCode() });
					throw new RuleViolationException(msg);
				}
			}
		}
	}

	/**
	 * Get the SwitchMessage object that is associated with this instance
	 * containing the information that must be sent off to the physical
	 * switching container. Since this is a complex object, it is represented as
	 * an Object at this level so as to keep the model dependency neutral.
	 * 
	 * @param fm
	 *            The FeatureMember object containing the data for the Switch
	 *            Message.
	 * @param actionType
	 *            The action type associated with the FeatureAction that is
	 *            currently being executed for this FeatureMember.
	 */
	@Override
	public Object getSwitchMessageObject(FeatureMember fm, int actionType) {
		// Action types other than 0, 1 and 2 yield the null string switch message.
		Object out = StringSwitchMessage.getNullStringSwitchMessage();
		switch (actionType) {
		case 0:
			out = getActivateMessage(fm);
			break;

		case 1:
			out = getModifyMessage(fm);
			break;

		case 2:
			out = getDeleteMessage(fm);
			break;
		}
		return out;

	}

	/**
	 * Resets the Mailbox, SPID and State properties of a copied FeatureMember
	 * to their default values.
	 */
	@Override
	public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
		for (Iterator it = copiedMember.getProperties().iterator(); it
				.hasNext();) {
			Property p = (Property) it.next();

			if (p.getName().equals("Mailbox")
					|| p.getName().equals("SPID")
					|| p.getName().equals("State")) {
				try {
					copiedMember.setToDefaultValue(p.getName());
				} catch (PropertyTypeException e) {
					Log.error(e);
				}
			}
		}
	}

	/**
	 * Do any post-model change processing.
	 * 
	 * @param event
	 *            The ModelChangeEvent to process.
	 */
	@Override
	public void modelChange(ModelChangeEvent event) {
		// Determine Mailbox value when taking out a Unisys service.
		// Set it to the DN/DLH/MLH number.
		if (event instanceof FeatureActionChange) {
			FeatureActionChange fac = (FeatureActionChange) event;
			FeatureAction fa = fac.getFeatureAction();
			FeatureMember fm = fa.getFeatureMember();
			FeatureMember dn;
			// If this FeatureMember is not part of a stationaction, or that
			// stationaction is DEACTIVATE, just return.
			if (fa.getStationAction() == null
					|| fa.getStationAction().isDeactivate())
				return;
			// The Mailbox is filled from the first of DN, DLH, MLH found on the member. An empty
			// directory number leaves the Mailbox untouched.
			if (fm.getFeatureCode().equals("VOICEMAIL") && fa.isActivate()) {
				// This is for a Unisys voicemail.
				dn = fm.findFeatureMember("DN");
				if (dn == null) {
					dn = fm.findFeatureMember("DLH");
					if (dn == null) {
						dn = fm.findFeatureMember("MLH");
					}
				}
				if (dn != null
						&& !StringUtil.isEmpty(dn.getDirectoryNumber())) {
					try {
						fm.setPropertyValue("Mailbox",
								dn.getDirectoryNumber());
					} catch (PropertyTypeException pte) {
						Log.error(
								"Could not set Voicemail TN value", pte);
					}

				}
			}

		}
		// Let the base implementation have a crack anyway.
		super.modelChange(event);
	}

	/**
	 * Property change handler.
	 * 
	 * When the DN assigned to a phone instance is modified, update any
	 * Unisys voicemail Feature being activated to reflect the new DN value.
	 * 
	 * Re-entrance into this method from the same thread is prevented.
	 * 
	 * @param event
	 *            The PropertyChangeEvent to react to.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Setting the voicemail Mailbox below can raise further property change events on this
		// same thread. Those nested calls return here instead of recursing.
		if (isEventHandlingDisabled())
			return;

		try {
			setEventHandlingDisabled(true);

			if (event instanceof FeatureActionPropertyChange) {
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
				FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
				FeatureMember fm = fpm.getFeatureMember();

				// Only a change to the DN property of a DN feature is acted on.
				if (fm.getFeatureCode().equals("DN")
						&& fpm.getName().equals("DN")) {
					// DN value is being changed. If a Unisys voicemail
					// Feature is being activated on this phone, update its
					// Mailbox value to match.
					try {
						// Compare the current Mailbox with the new DN value.
						// If it is different, update it.
						FeatureMember voicemail = fm
								.findFeatureMember("VOICEMAIL");
						// Only a voicemail still being activated follows the DN, and it is written
						// only when the value differs.
						if (voicemail != null && voicemail.isBeingActivated()) {
							String previousTN = voicemail
									.getPropertyValue("Mailbox");
							String currentTN = fm.getDirectoryNumber();
							if (!previousTN.equals(currentTN)) {
								voicemail.setPropertyValue("Mailbox", fm
										.getDirectoryNumber());
								System.out
										.println(fm.findFeatureMember(
												"VOICEMAIL").getPropertyValue(
												"Mailbox"));

							}
						}
					} catch (PropertyTypeException pte) {
						Log.error("Could not set Unisys voicemail TN", pte);
					}

				}
			}
		} finally {
			// Runs even if handling throws, so the thread is never left with events disabled.
			setEventHandlingDisabled(false);
		}
	}

	/**
	 * Any non-null value in the thread-local counts as disabled. Clearing stores null rather than
	 * FALSE, so this test and the setter stay consistent.
	 */
	private boolean isEventHandlingDisabled() {
		return eventHandlingDisabled.get() != null;
	}

	private void setEventHandlingDisabled(boolean disabled) {
		if (disabled)
			eventHandlingDisabled.set(Boolean.TRUE);
		else
			eventHandlingDisabled.set(null);
	}
}
