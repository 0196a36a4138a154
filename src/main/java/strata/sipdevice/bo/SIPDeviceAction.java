/*
 * Represents one SIP device change inside an order as an action of type activate, modify, keep or
 * deactivate, pairing the stored source device with the edited target device. Static factories
 * build each kind of action and link the device instances back to it. The action listens to
 * property changes on its target; when it is a keep, an edit turns it into a modify so the edit is
 * saved as a new device version. Each device-related change marks the action modified and reruns
 * validate. Validation clears old INFO and VLDERR messages, checks switch servers, Polycom station
 * ordering, MAC or user id uniqueness and required settings, and then sets the processing state to
 * ERROR or READY from the VLDERR messages that remain.
 */
package strata.sipdevice.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.ConfigurationActionBO;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.ServerSwitch;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.util.DeviceUtil;
import strata.util.ExpiringCacheMap;
import strata.util.StringUtil;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SIPDeviceAction extends ConfigurationActionBO implements MessageContainer, Cloneable, PropertyChangeListener
{

	/**
	 * When true, validate returns at once and adds no messages, so the processing state is left as
	 * it was.
	 */
	private boolean isIgnoreValidation = false;

	/**
	 * Device id taken from the target in setTargetSIPDevice and used with sipDeviceVersion to look
	 * up the scheduled source device.
	 */
	@XmlElement(nillable = true)
	public int sipDeviceSID;

	@XmlElement(nillable = true)
	public int sipDeviceVersion;

	@XmlElement(nillable = true)
	public SIPDeviceInstance p_sourceSIPDevice;

	@XmlElement(nillable = true)
	public SIPDeviceInstance p_targetSIPDevice;

	/**
	 * Owning order; setOrder registers it as a property change listener of this action, and
	 * several validations run only when it is set.
	 */
	private Order order;

	/**
	 * Message list, created lazily by getMessages and addMessage; validate removes its INFO and
	 * VLDERR entries before each run.
	 */
	public BOCollection messages;

	/**
	 * Shared by every action, keyed by customer, MEP flag and config flag such as "42:true:false".
	 * Only successful server checks are stored, so a customer with no suitable server is checked
	 * again on each validation.
	 */
	private static ExpiringCacheMap deviceServerMap = new ExpiringCacheMap(30 * 60 * 1000); // 30
																							// minutes

	// ------------------------------- public
	// methods--------------------------------------

	public SIPDeviceAction()
	{
		super();

		// Every action carries its own key object, which setOrder later fills with the order id.
		setBOKey(new SIPDeviceActionBOKey());
	}

	public SIPDeviceActionBOKey getKey()
	{
		return (SIPDeviceActionBOKey) getBOKey();
	}

	public SIPDeviceInstance getTargetSIPDevice()
	{
		return p_targetSIPDevice;
	}

	/**
	 * Detaches this action from the previous target before switching, so the old instance no
	 * longer forwards its changes here. The new target gets a back reference and a listener, and
	 * its device id is copied into sipDeviceSID for later source lookups.
	 */
	public void setTargetSIPDevice(SIPDeviceInstance sdi)
	{
		if (p_targetSIPDevice != null && p_targetSIPDevice != sdi)
		{
			p_targetSIPDevice.removePropertyChangeListener(this);
		}

		p_targetSIPDevice = sdi;
		if (p_targetSIPDevice != null)
		{
			p_targetSIPDevice.setAction(this);
			p_targetSIPDevice.addPropertyChangeListener(this);
			sipDeviceSID = p_targetSIPDevice.getDeviceSID();
		}
	}

	/**
	 * Lazily resolves the device as it stands before this action and caches it in
	 * p_sourceSIPDevice. Activate actions have no source and return null. Keep and modify actions
	 * look up the device active at the target's active date, and deactivate passes a null date;
	 * any other action type throws IllegalStateException.
	 */
	public SIPDeviceInstance getSourceSIPDevice()
	{

		if (isActivate())
		{
			return null;
		}
		if (p_sourceSIPDevice != null)
		{
			return p_sourceSIPDevice;
		}

		Date processingDateTime = null;
		switch (getActionTypeCode())
		{
		case ACTION_TYPE_ACTIVATE:
		case ACTION_TYPE_MODIFY:
		case ACTION_TYPE_KEEP:
			processingDateTime = getTargetSIPDevice().getActiveDateTime();
			break;
		case ACTION_TYPE_DEACTIVATE:
			// deactivate has no target to take a date from
			break;
		default:
			throw new IllegalStateException("Not ACTIVATE/MODIFY/DEACTIVATE");
		}

		SIPDeviceManager.getInstance();
		p_sourceSIPDevice = SIPDeviceManager.getService().getScheduledActiveSIPDevice(sipDeviceSID, sipDeviceVersion, processingDateTime);

		return p_sourceSIPDevice;
	}

	public void setSourceSIPDevice(SIPDeviceInstance sdi)
	{
		p_sourceSIPDevice = sdi;
	}

	/**
	 * Empty string when there is no source or it has no MAC, so callers can compare the result
	 * without null checks.
	 */
	public String getOldMacAddress()
	{
		if (p_sourceSIPDevice != null && p_sourceSIPDevice.getMacAddress() != null)
		{
			return p_sourceSIPDevice.getMacAddress();
		}
		return "";
	}

	public String getNewMacAddress()
	{
		if (p_targetSIPDevice != null && p_targetSIPDevice.getMacAddress() != null)
		{
			return p_targetSIPDevice.getMacAddress();
		}
		return "";
	}

	public boolean didMACAddressChange()
	{
		if (getOldMacAddress().equals(getNewMacAddress()) || getOldMacAddress() == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * A completed action keeps its state. Otherwise any VLDERR message, for example a duplicate
	 * MAC, gives ERROR, and none gives READY.
	 */
	public void computeProcessingState()
	{

		if (getProcessingState() == PROC_STATE_COMPLETE)
		{
			return;
		}

		if (validationMessagesExist())
		{
			setProcessingState(PROC_STATE_ERROR);
		}
		else
		{
			setProcessingState(PROC_STATE_READY);
		}
	}

	public Order getOrder()
	{
		return order;
	}

	/**
	 * The order must not be null. The key is updated and the action marked modified only when the
	 * order id differs, so setting the same order twice leaves the action clean.
	 */
	public void setOrder(Order order)
	{
		this.order = order;
		if (getKey().orderSID != order.getOrderSID())
		{
			getKey().orderSID = order.getOrderSID();
			setIsModified(true);
		}

		addPropertyChangeListener(this.order);
	}

	public void setIgnoreValidation(boolean isIgnoreValidation)
	{
		this.isIgnoreValidation = isIgnoreValidation;
	}

	/**
	 * Reads the id from the source for deactivate actions and from the target otherwise, so it
	 * fails if that device is absent.
	 */
	public Integer getSIPDeviceSID()
	{
		return getAvailableSIPDevice().getDeviceSID();
	}

	/**
	 * Returns 1 or 0 so a caller can add these up across actions to count the ready ones.
	 */
	public int getReadyCount()
	{
		int ret = 0;
		if (getProcessingState() == PROC_STATE_READY)
		{
			ret = 1;
		}
		return ret;
	}

	/**
	 * Set while a validation run is in progress so nested calls triggered during it return early;
	 * the finally blocks of validateUserProfile and validateSipDevice clear it.
	 */
	boolean inValidation = false;

	@Override
	public void validate()
	{
		if (inValidation || isIgnoreValidation)
			return;

		// The start time is handed to the user profile or SIP device step, which logs the total
		// duration when it finishes.
		inValidation = true;
		long start = System.currentTimeMillis();
		// Earlier results are removed first so messages do not pile up across runs and
		// computeProcessingState sees only this run's findings.
		removeMessages("INFO");
		removeMessages("VLDERR");
		if (isDeactivate())
			return;

		long startVDS = System.currentTimeMillis();
		// Needs the order for the customer lookup; without an order this check adds nothing.
		validateDeviceServer(p_targetSIPDevice);
		
		Log.debug("Validate DeviceServer took: "+ (System.currentTimeMillis() - startVDS) +" millis");
		if(getOrder() != null)
		{
			collectNonConsecutiveMessagesForPolycomVendorUserProfileOrPhone();
		}
		// A user profile device stores its user id in the MAC address field, so it is checked by a
		// separate path from a physical device.
		if (p_targetSIPDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()))
		{
			validateUserProfile(start);
		}
		else
		{
			validateSipDevice(start);
		}
	}
	
	/**
	 * Runs only for Polycom templates. It finds the station this order frees: the station of a
	 * deactivated station action, or of a modified station whose group membership is being
	 * deactivated. A later match overwrites an earlier one, and 0 means none was found. The
	 * Polycom definition then returns its non-consecutive messages for the target and that
	 * station, and each is added to this action.
	 */
	private void collectNonConsecutiveMessagesForPolycomVendorUserProfileOrPhone()
	{
		String vendorName = SIPDeviceManager.getService().getVendorName(p_targetSIPDevice.getTemplate().getVendorId());
		if("Polycom".equals(vendorName))
		{
			Polycom polycomFamily = (Polycom)p_targetSIPDevice.getDeviceDef();
			BOCollection stationActions = getOrder().getStationActions();
			
			Integer stationSID = 0;
			
			for (StationAction stationAction : (Iterable<StationAction>) stationActions)
			{
				if(stationAction.getActionTypeCode() == StationAction.ACTION_TYPE_DEACTIVATE)
				{
					stationSID = stationAction.getStationSID();
				}
				else if(stationAction.getActionTypeCode() == StationAction.ACTION_TYPE_MODIFY)
				{
					for (GroupAction groupAction : (Iterable<GroupAction>) getOrder().getGroupActions())
					{
						for (GroupMemberAction groupMemberAction : (Iterable<GroupMemberAction>) groupAction.getMemberActions())
						{
							if (groupMemberAction.getActionTypeCode() == GroupMemberAction.ACTION_TYPE_DEACTIVATE
									&& groupMemberAction.getSourceGroupMember().getStationSID() == stationAction.getStationSID())
							{
								stationSID = stationAction.getStationSID();
							}
						}
					}
				}
			}
			for (SIPDeviceActionMsg msg : polycomFamily.getListMsgsOfNonConsecutive(p_targetSIPDevice, stationSID))
			{
				addMessage(msg);
			}
		}
	}
	
	private void validateUserProfile(long start)
	{
		try
		{
			// The user id lives in the MAC address field: empty gives one message and a badly
			// formed value another, and uniqueness is checked in either case.
			if (StringUtil.isEmpty(p_targetSIPDevice.getMacAddress()))
			{
				addMessage(new SIPDeviceActionMsg("USER_PROFILE_NEEDS_USER_ID"));
			}
			else if (!DeviceUtil.isValidUserId(p_targetSIPDevice.getMacAddress()))
			{
				addMessage(new SIPDeviceActionMsg("USER_ID_BAD_FORMAT"));
			}

			validateUniqueUserId();

			// A failure while reading required settings is only logged, so the processing state is
			// still computed.
			try
			{

				validateRequiredSettings("SIP_DEVICE_REQ_SETTING_NO_VAL");

			}
			catch (Exception e)
			{
				Log.error(e, "Error looking through UserProfile for required Settings.");
			}

			computeProcessingState();
		}
		finally
		{
			// Runs even when a check throws, so the reentry flag is always reset and later
			// validations are not blocked.
			inValidation = false;
			String userProfileString = "Deactivated or Unknown User Profile";
			if (!isDeactivate())
				userProfileString = getAvailableSIPDevice().getDeviceCode() + " -> " + getAvailableSIPDevice().getName();
			Log.debug("Stop Validation: " + (System.currentTimeMillis() - start) + " msec for: " + userProfileString);
		}
	}

	/**
	 * Only for activate or modify. The service is called only when the user id changed and is
	 * non-empty; a non-null result lists the subscribers already using it. If the call throws, the
	 * same message is added with whatever list was obtained, usually printed as "null".
	 */
	private void validateUniqueUserId()
	{

		// Check for unique user id
		if (isActivate() || isModify())
		{
			String oldMac = "";
			if (p_sourceSIPDevice != null)
			{
				oldMac = p_sourceSIPDevice.getMacAddress();
			}
			String newMac = p_targetSIPDevice.getMacAddress();
			if (didItChange(oldMac, newMac) && StringUtil.isNotEmpty(newMac))
			{

				List<Integer> subscriberList = null;
				try
				{
					subscriberList = StationAdminManager.getService().checkForUniqueMacAddress(getSIPDeviceSID(), newMac);

					if (subscriberList != null)
					{
						addMessage(new SIPDeviceActionMsg("NOT_UNIQUE_USER_ID", new String[] { subscriberList.toString() }));
					}
				}
				catch (Exception e)
				{
					addMessage(new SIPDeviceActionMsg("NOT_UNIQUE_USER_ID", new String[] { String.valueOf(subscriberList) }));
				}
			}
		}

	}

	private void validateRequiredSettings(String systemMessageCode)
	{

		boolean needValidation = isNeedRequiredSettingsValidation();
		if (needValidation)
		{
			// Each map names a required setting by SETTING_CODE and GROUP_SID, and the matching
			// setting on the target is looked up. A setting that is required but has an empty
			// value adds a message carrying the setting name and its group name.
			Collection<Map> c = p_targetSIPDevice.getTemplate().requiredSettings;
			for (Map map : c)
			{
				String settingCode = (String) map.get("SETTING_CODE");
				Integer templateGroupSID = (Integer) map.get("GROUP_SID");

				SIPDeviceInstanceSetting setting = p_targetSIPDevice.findSetting(templateGroupSID.intValue(), settingCode);
				if (setting.isRequired() && StringUtil.isEmpty(setting.getValue()))
				{
					// Extract setting name and group name
					addMessage(new SIPDeviceActionMsg(systemMessageCode, new String[] { setting.getName(), setting.group.getName() }));
				}
			}
		}

	}

	/**
	 * Required settings are checked only for activate or modify actions whose target has status
	 * code 0.
	 */
	private boolean isNeedRequiredSettingsValidation()
	{
		if ((isActivate() || isModify()) == false) // if not new or updated, no
													// need to check
		{
			return false;
		}

		return (p_targetSIPDevice.getStatusCode() == 0);
	}

	private void validateSipDevice(long start)
	{
		try
		{
			long startMACTotal = System.currentTimeMillis();

			// Config devices need a well-formed MAC unless they use a user profile. C15_AGCF
			// devices need no MAC but must have the general.clli and linedata.loc settings filled
			// in.
			if (p_targetSIPDevice.isConfigDevice() || p_targetSIPDevice.getDeviceCode().equalsIgnoreCase("C15_AGCF"))
			{
				if (StringUtil.isEmpty(p_targetSIPDevice.getMacAddress()) && !p_targetSIPDevice.getDeviceCode().equalsIgnoreCase("C15_AGCF"))
				{
					addMessage(new SIPDeviceActionMsg("SIP_DEVICE_NEEDS_MAC_ADDRESS"));
				}
				else if (p_targetSIPDevice.getDeviceCode().equalsIgnoreCase("C15_AGCF"))
				{
					if(StringUtil.isEmpty(p_targetSIPDevice.getGroup("General").getSetting("general.clli").getValue().toLowerCase()))
					{
						addMessage(new SIPDeviceActionMsg("C15_AGCF_NEEDS_CLLI"));
					}
					if(StringUtil.isEmpty(p_targetSIPDevice.getGroup("LineData").getSetting("linedata.loc").getValue().toLowerCase()))
					{
						addMessage(new SIPDeviceActionMsg("C15_AGCF_NEEDS_LOC"));
					}
				}
				else if (!(p_targetSIPDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString())
				 	|| DeviceUtil.isValidMAC(p_targetSIPDevice.getMacAddress()) 
					|| p_targetSIPDevice.getDeviceCode().equalsIgnoreCase("C15_AGCF")))
				{
					addMessage(new SIPDeviceActionMsg("MAC_ADDRESS_BAD_FORMAT"));
				}
			}

			// Check for unique mac address
			if (isActivate() || isModify())
			{
				String oldMac = "";
				if (p_sourceSIPDevice != null)
				{
					oldMac = p_sourceSIPDevice.getMacAddress();
				}
				String newMac = p_targetSIPDevice.getMacAddress();
				String subsSID = "";
				if (p_targetSIPDevice.subscriberSID != null)
					subsSID = p_targetSIPDevice.subscriberSID.toString();

				// The uniqueness query runs only when the address changed and is non-empty, so an
				// unchanged MAC on a modify is not reported against its own record. For C15_AGCF
				// the value is reported as a duplicate file name instead of a duplicate MAC.
				if (didItChange(oldMac, newMac) && StringUtil.isNotEmpty(newMac))
				{

					List<Integer> subscriberList = null;
					try
					{
						subscriberList = StationAdminManager.getService().checkForUniqueMacAddress(getSIPDeviceSID(), newMac);

						if (subscriberList != null && !p_targetSIPDevice.getDeviceCode().equalsIgnoreCase("C15_AGCF"))
						{
							addMessage(new SIPDeviceActionMsg("SIP_DEVICE_NOT_UNIQUE_MAC", new String[] { subscriberList.toString() }));
						}
						else if (subscriberList != null && p_targetSIPDevice.getDeviceCode().equalsIgnoreCase("C15_AGCF"))
						{
							addMessage(new SIPDeviceActionMsg("C15_AGCF_NOT_UNIQUE_FILENAME"));
						}
					}
					catch (Exception e)
					{
						addMessage(new SIPDeviceActionMsg("SIP_DEVICE_NOT_UNIQUE_MAC", new String[] { String.valueOf(subscriberList) }));
					}
				}
			}
			Log.debug("Validate Total MAC Address took: "+ (System.currentTimeMillis() - startMACTotal) +" millis");

			long start2 = System.currentTimeMillis();

			try
			{
				validateRequiredSettings("SIP_DEVICE_REQ_SETTING_NO_VAL");
			}
			catch (Exception e)
			{
				Log.error(e, "Error looking thru SIPDevice for required Settings.");
			}
			Log.debug("Validate groups for required settings: " + (System.currentTimeMillis() - start2) + " millis");

			// Check for unique mepsusername

			if (!isDeactivate() && getTargetSIPDevice().getDeviceCode().equals("MobileClient"))
			{
				try
				{
					boolean unique = StationAdminManager.getService().checkForUniqueMEPSUserName(getSIPDeviceSID(), getUserName());

					if (unique == false)
					{
						addMessage(new SIPDeviceActionMsg("SIP_DEVICE_USER_NAME"));
					}
				}
				catch (Exception e)
				{
					addMessage(new SIPDeviceActionMsg("SIP_DEVICE_USER_NAME"));
				}
			}

			computeProcessingState();
		}
		finally
		{
			inValidation = false;
			String sipDeviceString = "Deactivated or Unknown SIP device";
			if (!isDeactivate())
				sipDeviceString = getAvailableSIPDevice().getDeviceCode() + " -> " + getAvailableSIPDevice().getName();
			Log.debug("Stop Validation: " + (System.currentTimeMillis() - start) + " msec for: " + sipDeviceString);
		}
	}

	@Override
	protected void stateChanged(int fromState, int toState)
	{
		// The event name starts with "sipdevice", so listeners such as the order treat a state
		// change like a device change.
		if (fromState != toState)
		{
			firePropertyChange("sipdevice.state", fromState, toState);
		}
	}

	private String getUserName()
	{
		String userName = "";
		SIPDeviceInstanceSetting sdis = getTargetSIPDevice().findSetting("Account", "userName");
		userName = sdis.getValue();
		return userName;
	}

	public Integer getSIPDeviceVersion()
	{
		return sipDeviceVersion;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt)
	{
		// A keep action refers to the device that is already active, so any device edit turns it
		// into a modify. The target graph is marked non-persistent and its version cleared so it is
		// written as the device's next version rather than over the active record; relation
		// objects are left as they are.
		if (isKeep() && evt.getPropertyName().startsWith("sipdevice"))
		{
			// we are trying to change the sdi that is active, since this is keep
			// make the engine treat it as a change
			setActionTypeCode(ACTION_TYPE_MODIFY);
			setIsPersistent(false);
			getTargetSIPDevice().setDeviceVersion(null);
			try
			{
				getTargetSIPDevice().acceptVisitor(new BOVisitor()
				{

					@Override
					public boolean visit(BO bo)
					{
						if (bo instanceof SIPDeviceRelation)
						{
							return false;
						}
						bo.setIsPersistent(false);

						return true;
					}
				});
			}
			catch (BOVisitorException e)
			{
				e.printStackTrace();
			}
		}
		if (evt.getPropertyName().startsWith("sipdevice"))
		{
			setIsModified(true);
			validate();
		}

		// don't propagate settings changes. Just make this action get marked as
		// dirty.
		// with higher level things, having and action know it has to change it's
		// target
		// is awkward.
		if (getTargetSIPDevice() != null && !evt.getPropertyName().equals("sipdevice.setting.value"))
		{
			// don't send it to the object that told us about it in the first
			// place.
			if (!(evt.getSource() instanceof SIPDeviceInstance))
			{
				getTargetSIPDevice().propertyChange(evt);
			}
		}
		else
		{
			firePropertyChange(evt);
		}
	}

	@Override
	public SystemMessage addMessage(final SystemMessage message)
	{
		if (getMessages() == null)
			messages = new BOCollection();

		messages.add(message);

		return message;
	}

	public BOCollection getMessages()
	{
		if (messages == null)
			messages = new BOCollection();

		return messages;
	}

	@Override
	public int removeMessages(final String messageType)
	{
		final int orgMsgCount = getMessages().getSize();
		ArrayList<SystemMessage> sms = getMessages();

		// Returns how many were removed; for example, with five messages of which two are INFO,
		// removing "INFO" returns 2.
		sms.removeIf(sm -> messageType.equals(sm.getMessageType()));

		return orgMsgCount - sms.size();
	}

	/**
	 * True when any message has type SWTCMERR or ERROR; validation errors (VLDERR) are not counted
	 * here.
	 */
	public boolean switchOrErrorMessagesExist()
	{
		ArrayList<SystemMessage> messages = getMessages();
		return messages.stream().anyMatch(sm -> "SWTCMERR".equals(sm.getMessageType()) || sm.getMessageType().equals("ERROR"));
	}

	// ------------------------------- static public
	// methods--------------------------------------
	/** creates a new keep action for a sip device, warping to modify if needed. */
	public static SIPDeviceAction createKeepAction(final Integer sipDeviceSID) throws NoSuchBOException, BOException
	{
		final SIPDeviceAction action = new SIPDeviceAction();
		action.setActionTypeCode(ACTION_TYPE_KEEP);

		SIPDeviceManager.getInstance();
		// Looks up the device active now with a null version. An active device with status code 0
		// becomes the target. A device with a non-zero status is copied into a new target with
		// status code 0, keeping the source's id and version.
		final SIPDeviceInstance sdi = SIPDeviceManager.getService().getScheduledActiveSIPDevice(sipDeviceSID, null, new Date());

		if (sdi == null || sdi.getStatusCode() != 0)
		{
			action.setSourceSIPDevice(sdi);
			action.setTargetSIPDevice(action.p_sourceSIPDevice.createCopy());
			action.p_targetSIPDevice.getKey().sipDeviceSID = action.p_sourceSIPDevice.getKey().sipDeviceSID;
			action.p_targetSIPDevice.getKey().sipDeviceVersion = action.p_sourceSIPDevice.getKey().sipDeviceVersion;
			action.sipDeviceSID = action.p_sourceSIPDevice.getDeviceSID();
			action.p_targetSIPDevice.setStatusCode(0);
			action.p_targetSIPDevice.setAction(action);
			action.p_sourceSIPDevice.setAction(action);
		}
		else
		{
			action.setTargetSIPDevice(sdi);
			// The action type is set to modify before the source lookup so getSourceSIPDevice does
			// not return null for an activate. If a source exists the action stays a modify,
			// otherwise it becomes an activate.
			action.setActionTypeCode(ACTION_TYPE_MODIFY);
			if (action.getSourceSIPDevice() != null)
			{
				action.setActionTypeCode(ACTION_TYPE_MODIFY);
				action.p_targetSIPDevice.setAction(action);
				action.p_sourceSIPDevice.setAction(action);
			}
			else
			{
				action.setActionTypeCode(ACTION_TYPE_ACTIVATE);
				action.p_targetSIPDevice.setAction(action);
			}
		}

		return action;
	}

	/**
	 * Reads the stored device as the source and deletes its relation, so a deactivate action ends
	 * with no target.
	 */
	public static SIPDeviceAction createDeactivateAction(final SIPDeviceInstanceBOKey key) throws NoSuchBOException, BOException
	{
		final SIPDeviceAction action = new SIPDeviceAction();
		action.setActionTypeCode(ACTION_TYPE_DEACTIVATE);
		action.setSourceSIPDevice((SIPDeviceInstance) BO.read(key));
		if (action.getTargetSIPDevice() != null && action.getTargetSIPDevice().relation != null)
		{
			action.getTargetSIPDevice().relation.delete();
		}
		if (action.getSourceSIPDevice() != null && action.getSourceSIPDevice().relation != null)
		{
			action.getSourceSIPDevice().relation.delete();
		}
		action.p_targetSIPDevice = null;
		return action;
	}

	/**
	 * Activate actions are returned unchanged. Keep and modify actions make their target the
	 * source, delete its relation and drop the target.
	 */
	public static SIPDeviceAction morphToDeactivateAction(final SIPDeviceAction action) throws NoSuchBOException, BOException
	{
		if (action.isDeactivate())
		{
			return action;
		}

		if (action.isKeep() || action.isModify())
		{
			action.setActionTypeCode(ACTION_TYPE_DEACTIVATE);
			action.setSourceSIPDevice(action.getTargetSIPDevice());
			if (action.getTargetSIPDevice() != null && action.getTargetSIPDevice().relation != null)
			{
				action.getTargetSIPDevice().relation.delete();
			}
			if (action.getSourceSIPDevice() != null && action.getSourceSIPDevice().relation != null)
			{
				action.getSourceSIPDevice().relation.delete();
			}
			action.p_targetSIPDevice = null;
		}
		return action;
	}

	/**
	 * The target is a copy of the stored device that keeps its device id and gets status code 0,
	 * so edits go to the copy while the source keeps the stored values.
	 */
	public static SIPDeviceAction createModifyAction(final SIPDeviceInstanceBOKey key) throws NoSuchBOException, BOException
	{
		final SIPDeviceAction action = new SIPDeviceAction();
		action.setActionTypeCode(ACTION_TYPE_MODIFY);
		action.setSourceSIPDevice((SIPDeviceInstance) BO.read(key));
		action.setTargetSIPDevice(action.p_sourceSIPDevice.createCopy());
		action.p_targetSIPDevice.getKey().sipDeviceSID = action.p_sourceSIPDevice.getKey().sipDeviceSID;
		action.sipDeviceSID = action.p_sourceSIPDevice.getDeviceSID();
		action.p_targetSIPDevice.setStatusCode(0);
		action.p_targetSIPDevice.setAction(action);
		action.p_sourceSIPDevice.setAction(action);
		return action;
	}

	public static SIPDeviceAction createActivateAction(final Integer templateSID) throws NoSuchBOException, BOException
	{
		// Uses the user profile option NO, so the new device is validated as a physical device.
		return createActivateAction(templateSID, SipDevicesUserProfilesOption.USER_PROFILE_NO.toString());
	}

	public static SIPDeviceAction createActivateAction(final Integer templateSID, String userProfile)
	{
		final SIPDeviceInstance sdi = SIPDeviceManager.getInstance().createSIPDevice(templateSID, userProfile);
		final SIPDeviceAction action = new SIPDeviceAction();
		action.setTargetSIPDevice(sdi);
		action.setActionTypeCode(ACTION_TYPE_ACTIVATE);
		action.p_targetSIPDevice.setStatusCode(0);
		action.p_targetSIPDevice.setAction(action);
		return action;
	}

	public boolean validationMessagesExist()
	{
		final ArrayList<SystemMessage> msgs = getMessages();
		return msgs.stream().anyMatch(sm -> "VLDERR".equals(sm.getMessageType()));
	}

	/**
	 * VLDERR texts joined with a trailing space after each one; empty string when there are none.
	 */
	public String getValidationMessages()
	{
		final StringBuilder valMessage = new StringBuilder();
		if (validationMessagesExist())
		{
			for (SystemMessage sm : (Iterable<SystemMessage>) getMessages())
			{
				if (sm.getMessageType().equals("VLDERR"))
					valMessage.append(sm.getMessage() + " ");
			}
		}
		return valMessage.toString();
	}

	/**
	 * The target is preferred; a deactivate action has only a source, so its subscriber comes from
	 * there.
	 */
	public Integer getSubscriberSID()
	{
		if (p_targetSIPDevice != null)
			return p_targetSIPDevice.subscriberSID;
		if (p_sourceSIPDevice != null)
			return p_sourceSIPDevice.subscriberSID;
		return null;
	}

	public SIPDeviceInstance getAvailableSIPDevice()
	{
		if (isDeactivate())
		{
			return p_sourceSIPDevice;
		}
		else
		{
			return p_targetSIPDevice;
		}
	}

	/**
	 * Adds an error when none of the customer's CLASS_5_SWITCH switches has a server matching the
	 * device, a MEP server for MEP devices or a config server for config devices. The first match
	 * stops the inner loop and is cached. The message names the MEP server when the device is a
	 * MEP device and the config server otherwise.
	 */
	private void validateDeviceServer(SIPDeviceInstance sdi)
	{
		boolean atLeastOneValidServerExists = false;
		CustomerSwitch custSw;
		ServerSwitch ss;

		if (order == null)
			return;

		// if customer already validated for this kind of device, no need to do it again.
		String cacheKey = order.getPkCustomer() + ":" + sdi.isMEPDevice() + ":" + sdi.isConfigDevice();
		if (deviceServerMap.containsKey(cacheKey))
			return;

		if (order.getPkCustomer() != null)
		{
			AdminManager adm = AdminManager.getAdminManager();

			BOCollection customerSwitches = adm.getCustomer(order.getPkCustomer()).getCustomerSwitches();

			for (Iterator custSwIt = customerSwitches.iterator(); custSwIt.hasNext();)
			{
				custSw = (CustomerSwitch) custSwIt.next();
				if (custSw.getHostCategoryCode().equals("CLASS_5_SWITCH"))
				{
					BOCollection serverSwitchCollection = adm.getServerSwitch(custSw.getPkSwitch());
					// none without the config server licence (Network, ConfigurationServer)
					if (serverSwitchCollection == null)
						continue;
					for (Iterator ssIt = serverSwitchCollection.iterator(); ssIt.hasNext();)
					{
						ss = (ServerSwitch) ssIt.next();
						if ((sdi.isMEPDevice() && ss.isMEPServer()) || (sdi.isConfigDevice() && ss.isConfigServer()))
						{
							atLeastOneValidServerExists = true;
							deviceServerMap.put(cacheKey, order.getPkCustomer());
							break;
						}
					}
				}
			}
			if (!atLeastOneValidServerExists)
			{
				String mnemonic = "SWITCH_CFG_SVR_NOT_DEFINED";
				if (sdi.isMEPDevice())
					mnemonic = "SWITCH_MEP_SVR_NOT_DEFINED";
				addMessage(new SIPDeviceActionMsg(mnemonic));
			}
		}
	}

	/**
	 * Needs an order, which loads each registration relation before the collection is returned.
	 */
	public BOCollection getSipDeviceRegistrations()
	{
		// populate this thru the order
		BOCollection c = getAvailableSIPDevice().getSipDeviceRegistrations();
		for (SIPDeviceRelation relation : (Iterable<SIPDeviceRelation>) c)
			getOrder().ensureLoaded(relation);

		return c;
	}

	/**
	 * if this is the last time this action will be used, fix up and discard any
	 * unused objects.
	 */
	public void finalizeIt()
	{
		// The target is deleted only while the action is incomplete, so a completed action keeps
		// its device.
		if (getProcessingState() != PROC_STATE_COMPLETE && p_targetSIPDevice != null)
		{
			p_targetSIPDevice.delete();
		}
	}

}
