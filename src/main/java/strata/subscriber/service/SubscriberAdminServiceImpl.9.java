package strata.subscriber.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.session.Session;
import strata.nortel.service.sopi.SOPIManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.service.SIPDeviceService;
import strata.sipdevice.util.DeviceUtil;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.util.StringUtil;
import strata.util.Util;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.common.StrataWSException;

public class SubscriberAdminServiceImpl extends StrataSessionBean
		implements SubscriberAdminService {

	private final DeviceUtil deviceUtil = new DeviceUtil();



	private void executeModifyStationOrder(Integer stationSID,
			Order modifyOrder, long modifySubscriberSipDeviceTemplate)
			throws StrataWSException {

		if (!modifyOrder.isReady()) {
			String[] violations = modifyOrder.getActionAndRelayedMessages();
			Log.error("modifyStation:  Order has rule violations.");
			throw WSUtilities.getStrataWSException(
					"WS_ORDER_VALIDATION_ERROR", StringUtil.list(violations));
		} else {
			ServiceOrderProcessor sop = modifyOrder
					.getServiceOrderProcessor();
			long orderExecStart = System.currentTimeMillis();
			SimpleChainedWaitListener jobListener;
			try {
				Log
						.profile("PROF-00121 Executing the order for stationSID="
								+ stationSID);
				jobListener = new SimpleChainedWaitListener();
				sop.executeAsynchronously(modifyOrder, 0, jobListener);
				jobListener.waitForCompletion();
				Log
						.profile("PROF-00122 Executing the Order for stationSID="
								+ stationSID
								+ " completed in "
								+ (System.currentTimeMillis() - orderExecStart)
								+ " ms");
			} catch (Exception e) {
				Log.error("modifyStation:  Failed to execute order "
						+ modifyOrder.getSID());
				Log
						.profile("PROF-00123 Executing the Order  failed in "
								+ (System.currentTimeMillis() - orderExecStart)
								+ " ms, Order=" + modifyOrder.getSID()
								+ ", stationSID=" + stationSID);
				String[] violations = modifyOrder
						.getActionAndRelayedMessages();
				throw WSUtilities.getStrataWSException(
						"WS_ORDER_FAILED_ERROR", String.valueOf(modifyOrder
								.getSID()), StringUtil.list(violations));
			}

			if (!jobListener.actionSucceeded()) {
				OrderResult closure = (OrderResult) jobListener
						.getClosure();
				boolean isSplitOrder = closure.isSplitOrder();
				String[] violations = WSUtilities.getFailureMessages(
						(OrderResult) closure, modifyOrder);
				handleServiceOrderFailure(closure);
				if (isSplitOrder) {
					Log
							.profile("PROF-00124 Partial Failure: Modify Station completed for stationSID="
									+ stationSID
									+ " in "
									+ (System.currentTimeMillis() - modifySubscriberSipDeviceTemplate)
									+ " ms");
					throw WSUtilities.getStrataWSException(
							"WS_PARTIAL_FAIL_MODIFY", new String[] {
									String.valueOf(modifyOrder.getSID()),
									String.valueOf(closure.getSID()),
									StringUtil.list(violations) });
				} else {
					Log
							.profile("PROF-00125 Modify Station Order executed unsuccessfully for stationSID="
									+ stationSID
									+ " in "
									+ (System.currentTimeMillis() - modifySubscriberSipDeviceTemplate)
									+ " ms");
					throw WSUtilities.getStrataWSException(
							"WS_ORDER_FAILED_ERROR", String
									.valueOf(modifyOrder.getSID()),
							StringUtil.list(violations));
				}
			} else {
				Log
						.profile("PROF-00126 Modify SIP Device template completed for ="
								+ stationSID
								+ " in "
								+ (System.currentTimeMillis() - modifySubscriberSipDeviceTemplate)
								+ " ms");
			}
		}
	}

	private SIPDeviceService getSIPDeviceService() {
		try {
			return (SIPDeviceService) StrataClient.getService("SIPDevice");
		} catch (Exception e) {
			Log.error(e, "C3CE00204-Error getting SIPDevice Service");
			return null;
		}
	}

	@Override
	public void deleteSubscriberSipDevice(int subscriberSID, int sipDeviceSID)
			throws StrataWSException {
		Subscriber subscriber = C3CAdminSecurityValidator
				.checkAccessToSubscriber(subscriberSID);

		Log
				.profile("PROF-00077 Attempting to modify a SIP Device for subscriberSID="
						+ subscriberSID + " device SID = " + sipDeviceSID);
		Log
				.profile("PROF-00078 Performing validation on SIP Device for subscriberSID="
						+ subscriberSID);
		long deleteSIPDevice = System.currentTimeMillis();

		validateSubscriber(subscriber);

		if (sipDeviceSID < 1) {
			throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");
		}

		SIPDeviceInstance instance = getSipDeviceAction(subscriberSID,
				sipDeviceSID);

		if (instance == null) {
			Log.error("SIPDeviceInstance (" + sipDeviceSID
					+ ") does not exist.");
			throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND",
					String.valueOf(sipDeviceSID));
		}

		// feature action 2 = delete
		Order order = createSipDeviceOrder(subscriber, null, instance, instance
				.getDeviceSID(), 2);
		validateSipDeviceOrder(order);
		executeSipDeviceOrder(order, subscriber, deleteSIPDevice);
		return;
	}

	@Override
	public void generateSipNotifyForStation(int stationSID)
			throws StrataWSException {

		Log.profile(String.format("Generating SIP notify for station %s",
				stationSID));

		try {
			boolean invokeSuccessful = SOPIManager.getService()
					.generateSipNotifyForStationBySid(stationSID);
			if (!invokeSuccessful) {
				throw WSUtilities.getStrataWSException(
						"WS_SIP_NOTIFY_FAILED", Integer.toString(stationSID));
			}
		} catch (IOException e) {
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util
					.getStackTrace(e));
		} catch (BOException e) {
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR", Util
					.getStackTrace(e));
		}
	}

	@Override
	public void removeSipDeviceRegistration(Integer subscriberSID,
			Integer voiceServiceSID, Integer sipDeviceSID,
			Integer sipLineRegistrationSID) throws StrataWSException,
			NoSuchBOException, BOException {
		long startTime = System.currentTimeMillis();
		// Create modify order.
		Order modifyOrder = StationAdminManager.getService()
				.createModifyStationOrder(new Integer(voiceServiceSID.intValue()), null);

		if (modifyOrder == null) {
			Log.error("removeSipDeviceRegistration: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		// Find the device action for the selected sip device (to be modified).
		SIPDeviceAction action = modifyOrder.getSIPDeviceAction(sipDeviceSID);

		SIPDeviceInstance targetSipDevice = action.getTargetSIPDevice();
		if (!subscriberSID.equals(targetSipDevice.getSubscriberSID())) {
			throw WSUtilities.getStrataWSException(
					"WS_SUB_NO_SIP_DEVICE_FOUND", String
							.valueOf(subscriberSID), String
							.valueOf(sipDeviceSID));
		}
		SubscriberBOKey suscriberKey = new SubscriberBOKey(subscriberSID);
		Subscriber subscriber;
		subscriber = (Subscriber) BO.read(suscriberKey);
		SIPDeviceRelation sipLineRegistration = null;
		BOCollection sipDeviceRelations = targetSipDevice
				.getSipDeviceRegistrations();
		for (Iterator j = sipDeviceRelations.iterator(); j.hasNext();) {
			SIPDeviceRelation sipDeviceRelation = (SIPDeviceRelation) j.next();
			int relationSID = sipDeviceRelation.getKey().relationSID;
			if (relationSID == sipLineRegistrationSID.intValue()) {
				sipLineRegistration = sipDeviceRelation;
				break;
			}
		}
		if (sipLineRegistration == null) {
			throw WSUtilities
					.getStrataWSException("WS_SIP_LINE_REG_INFO_NOT_FOUND");
		}
		SIPDeviceManager.removeSIPLineRegistration(targetSipDevice,
				sipLineRegistration);

		validateSipDeviceOrder(modifyOrder);

		executeSipDeviceOrder(modifyOrder, subscriber, startTime);
	}

	@Override
	public Integer addSipDeviceRegistration(Integer subscriberSID,
			Integer voiceServiceSID, Integer sipDeviceSID,
			Integer lineNumber, String directoryNumber)
			throws StrataWSException, NoSuchBOException, BOException {
		long startTime = System.currentTimeMillis();
		// Create modify order.
		Order modifyOrder = StationAdminManager.getService()
				.createModifyStationOrder(new Integer(voiceServiceSID.intValue()), null);

		if (modifyOrder == null) {
			Log.error("removeSipDeviceRegistration: Error creating order");
			throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
		}

		// look for sip lines that match the desired directory number
		Integer registeredStationSID = null;
		ArrayList<String[]> possibleSipLines = SIPDeviceManager
				.getService().getPossibleSIPLines(true, sipDeviceSID);
		for (Object[] possibleLine : possibleSipLines) {
			String stationSID = (String) possibleLine[0];
			String dn = (String) possibleLine[1];
			if (dn.equalsIgnoreCase(directoryNumber)) {
				registeredStationSID = new Integer(stationSID);
				break;
			}
		}
		if (registeredStationSID == null) {
			throw WSUtilities.getStrataWSException(
					"WS_SIP_REGISTRATION_INVALID_DN", String
							.valueOf(directoryNumber), String
							.valueOf(sipDeviceSID));
		}

		// Find the device action for the selected sip device (to be modified).
		modifyOrder.getSIPDeviceActions(subscriberSID, modifyOrder
				.getStationAction(voiceServiceSID.intValue()));
		SIPDeviceAction action = modifyOrder.getSIPDeviceAction(sipDeviceSID);

		SIPDeviceInstance targetSipDevice = action.getTargetSIPDevice();
		if (targetSipDevice.getUserProfile().equals("Yes")) {
			throw WSUtilities.getStrataWSException("WS_SIP_REG_USER_PROFILE",
					String.valueOf(targetSipDevice.getDeviceSID()));
		}
		if (!subscriberSID.equals(targetSipDevice.getSubscriberSID())) {
			throw WSUtilities.getStrataWSException(
					"WS_SUB_NO_SIP_DEVICE_FOUND", String
							.valueOf(subscriberSID), String
							.valueOf(sipDeviceSID));
		}
		SubscriberBOKey suscriberKey = new SubscriberBOKey(subscriberSID);
		Subscriber subscriber;
		subscriber = (Subscriber) BO.read(suscriberKey);
		int lineCount = targetSipDevice.getTemplate().getDeviceDef()
				.getNumberOfRegistrations();
		if ((lineNumber.intValue()) > lineCount
				|| (lineNumber.intValue()) < 0) {
			throw WSUtilities.getStrataWSException(
					"WS_SIP_REGISTRATION_INVALID_NO", String
							.valueOf(lineNumber), String
							.valueOf(lineCount));
		}
		// ensure the desired line number is free
		BOCollection registrations = targetSipDevice
				.getSipDeviceRegistrations();
		for (Iterator j = registrations.iterator(); j.hasNext();) {
			SIPDeviceRelation aRelation = (SIPDeviceRelation) j.next();
			if (!aRelation.getRelationType().equalsIgnoreCase(
					SIPDeviceRelation.STATION)) {
				continue;
			}
			Integer line = aRelation.getRegistrationNumber();
			if (lineNumber.equals(line)) {
				throw WSUtilities.getStrataWSException(
						"WS_SIP_REGISTRATION_LINE_TAKEN",
						new String[] { String.valueOf(line) });
			}
		}

		SIPDeviceRelation relation = new SIPDeviceRelation();
		relation.setRelationType(SIPDeviceRelation.STATION);
		relation.setRelationValue(String.valueOf(registeredStationSID));
		relation.setDirectoryNumber(directoryNumber);
		relation.setRegistrationNumber(lineNumber);
		relation.setSipDeviceSID(sipDeviceSID);

		SIPDeviceManager
				.addSIPLineRegistration(targetSipDevice, relation);

		validateSipDeviceOrder(modifyOrder);

		executeSipDeviceOrder(modifyOrder, subscriber, startTime);
		return relation.getKey().relationSID;
	}

	private SIPDeviceInstance getSipDeviceAction(Integer subscriberSID,
			Integer sipDeviceSID) {
		try {
			SIPDeviceService service = (SIPDeviceService) StrataClient
					.getService("SIPDevice");
			Collection sipDeviceRelations = service
					.getCurrentSIPDeviceRelations(subscriberSID);
			Iterator iterator = sipDeviceRelations.iterator();
			while (iterator.hasNext()) {
				SIPDeviceRelation relation = (SIPDeviceRelation) iterator
						.next();
				if (sipDeviceSID.equals(relation.getSipDeviceSID())) {
					return relation.getSIPDeviceInstance();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void validateSubscriber(Subscriber subscriber)
			throws StrataWSException {
		if (subscriber == null) {
			Log.error("addSubscriberSipDevice: Subscriber object is null.");
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND");
		}
		if (subscriber.getName() == null || subscriber.getName().equals("")) {
			throw WSUtilities
					.getStrataWSException("WS_SUBSCRIBER_NAME_UNSPECIFIED");
		}
	}

	private void validateSipDevice(SIPDeviceInfo sdi, int featureAction)
			throws StrataWSException {
		// feature action 0 = create
		if (featureAction == 0) {
			if (sdi.getSIPDeviceSID() > 0 || sdi.getSIPDeviceSID() < 0) {
				throw WSUtilities
						.getStrataWSException("WS_SIPDEV_SID_NOT_NEEDED");
			}
		} else {
			if (sdi.getSIPDeviceSID() < 1) {
				throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");
			}
		}
		if (sdi.getSipDeviceName().length() > 30) {
			throw WSUtilities
					.getStrataWSException("WS_SIPDEV_DEVICENAME_MAXLEN");
		}

		if (!sdi.getUserProfile().equalsIgnoreCase(
				SipDevicesUserProfilesOption.USER_PROFILE_N.toString())
				&& !sdi.getUserProfile().equalsIgnoreCase(
						SipDevicesUserProfilesOption.USER_PROFILE_NO.toString())
				&& !sdi.getUserProfile().equalsIgnoreCase(
						SipDevicesUserProfilesOption.USER_PROFILE_Y.toString())
				&& !sdi.getUserProfile().equalsIgnoreCase(
						SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()))
			throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_USERPRO");

		// validate user id if user profile is set to yes and validate mac id if
		// user profile is set to no

		if (sdi.getMacAddress() != null && !sdi.getMacAddress().equals("")) {
			if (sdi.getUserProfile().equalsIgnoreCase(
					SipDevicesUserProfilesOption.USER_PROFILE_NO.toString())
					|| sdi.getUserProfile().equalsIgnoreCase(
							SipDevicesUserProfilesOption.USER_PROFILE_N.toString())) {
				if (!DeviceUtil.isValidMAC(sdi.getMacAddress()))
					throw WSUtilities
							.getStrataWSException("WS_SIPDEV_INVALID_MACADDRESS");
			} else {
				if (!DeviceUtil.isValidUserId(sdi.getMacAddress()))
					throw WSUtilities
							.getStrataWSException("WS_SIPDEV_INVALID_USERID");
			}
		}

	}

	private Order createSipDeviceOrder(Subscriber subscriber,
			SIPDeviceInfo sdi, SIPDeviceInstance sipdevice,
			Integer sipDeviceTemplateSID, int featureAction)
			throws StrataWSException {
		Log
				.profile("PROF-00079 Creating an order for the SIP Device for Subscriber="
						+ subscriber.getName());
		Order order = new Order();
		order.setPkCustomer(subscriber.getPkCustomer());
		SIPDeviceAction action = null;
		try {
			// feature action: 0 = create, 1 = modify, 2 = delete
			if (featureAction == 0) {
				order
						.setDescription("Admin Service addSubscriberSipDevice with Template "
								+ sdi.getSipTemplateName());
				action = SIPDeviceAction
						.createActivateAction(sipDeviceTemplateSID);
			}

			if (featureAction == 1) {
				order
						.setDescription("Admin Service modifySubscriberSipDevice with Template "
								+ sdi.getSipTemplateName());
				action = SIPDeviceAction.createModifyAction(sipdevice
						.getKey());
			}

			if (featureAction == 2) {
				order
						.setDescription("Admin Service deleteSubscriberSipDevice with Template "
								+ sipdevice.getTemplate().getName());
				action = SIPDeviceAction
						.createDeactivateAction(sipdevice.getKey());

			}


			order.add(action);

			if (featureAction == 0) {
				sipdevice = action.getTargetSIPDevice();
				if (sipdevice != null) {
					sipdevice.setSubscriberSID(subscriber.getSID());
					sipdevice.setUserProfile(sdi.getUserProfile());
					sipdevice.setMacAddress(sdi.getMacAddress());
					sipdevice.setSipDeviceName(sdi.getSipDeviceName());
					if (sipdevice.getUserProfile().equalsIgnoreCase(
							SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()))
						sipdevice.emptyValueForAllSettings();
					addGroupSettings(sipdevice, sdi);
				}
			}

			else if (featureAction == 1) {
				SIPDeviceInstance target = action.getTargetSIPDevice();
				if (sdi.getMacAddress() != null) {
					target.setMacAddress(sdi.getMacAddress());
				}

				if (sdi.getSipDeviceName() != null) {
					target.setSipDeviceName(sdi.getSipDeviceName());
				}
				Session.getCurrentSession();
				User user = (User) Session.getCurrentIdentity();
				// modify the group settings
				deviceUtil.modifyGroupSettings(target, sdi, user);
			}

			if (action.validationMessagesExist()) {
				StringBuffer errors = new StringBuffer();
				for (Iterator messages = action.getMessages().iterator(); messages
						.hasNext();) {
					SystemMessage msg = (SystemMessage) messages.next();
					errors.append(msg.getMessage() + "("
							+ msg.getMessageType() + ") ");
				}

				Log
						.error("subscriberSipDevice:  SIPDeviceAction "
								+ action.getSIPDeviceSID()
								+ " has validation errors.");
				throw WSUtilities.getStrataWSException(
						"WS_SIPDEV_VALIDATION_ERROR", errors.toString());

			}
		} catch (NoSuchBOException e1) {
			e1.printStackTrace();
		} catch (BOException e1) {
			e1.printStackTrace();
		}

		return order;
	}

}
