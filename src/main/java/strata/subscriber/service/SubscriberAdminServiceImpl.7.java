package strata.subscriber.service;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import strata.cisco.bac.BACHSDServiceDef;
import strata.cisco.bac.BACSubscriberService;
import strata.cisco.bac.BACSubscriberServiceBOKey;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceBuilder;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.VoiceServiceDef;
import strata.subscriber.selfcare.SelfCareService;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.HSDServiceInfo;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.SelfCareServiceInfo;
import strata.ws.common.StrataWSException;

public class SubscriberAdminServiceImpl extends StrataSessionBean implements SubscriberAdminService {

	private void deleteAddressService(Subscriber sub) throws StrataWSException {
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		SubscriberAddress address = null;
		Object obj = null;
		int size = sub.getServices("ADDRESS").size();

		for (int i = 0; i < size; i++) {
			service = sub.getService("ADDRESS", AddressServiceDef.servicePackageID);

			if (service == null) {
				return;
			}

			obj = service.getServiceableObject();

			if (obj == null) {
				removedUnlinkedAddressService(sub, service);
				return;
			}

			address = (SubscriberAddress) obj;
			address.delete();

			try {
				sor = sub.execute(address);
			} catch (Exception e) {
				Log.error(e, "Exception deleting address service");
				throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_DELETE_ERROR");
			}

			if (sor.hasProcessingErrors()) {
				Log.error("Error deleting Address service for subscriber " + sub.getName());
				throw WSUtilities.getStrataWSException("WS_ADDRESS_SVC_DELETE_ERROR", sub.getName());
			}
		}
	}

	/**
	 * Rolls back a failed service order when order resubmission is enabled.
	 * A plain order is discarded; a split order is discarded and its original
	 * order is finalized, removing the voice service for action type 0.
	 * 
	 * @param orderResult - The orderResult for the failed order
	 */
	@Override
	public void handleServiceOrderFailure(OrderResult orderResult) throws StrataWSException {
		boolean wsOrderResubmit = Config.getBoolean("wsOrderResubmitEnabled", false);
		if (!wsOrderResubmit) {
			return;
		}
		if (orderResult == null) {
			Log.error("Handle Service Order Failure, orderResult is NULL.");
			return;
		}

		if (orderResult.isSwitchSyncOrder()) {
			Log.warning("Handle Service Order Failure, orderResult is a switch sync order.");
			return;
		}

		long hsofStart = System.currentTimeMillis();
		Log.profile("PROF-00105 Handle Service Order Failure started, orderSID = " + orderResult.getSID() + ", splitOrder=" + orderResult.isSplitOrder() + ".");

		StationAdminManager stationManager = StationAdminManager.instance();
		BOCollection stationActions = null;
		StationAction stationAction = null;
		int originalOrderSID = 0;
		boolean isSplitOrder = orderResult.isSplitOrder();

		try {
			if (!isSplitOrder) {
				int orderSID = orderResult.getSID();
				Order order = stationManager.openOrder(orderSID);
				stationActions = order.getStationActions();
				if ((stationActions != null) && (stationActions.size() > 0)) {
					stationAction = (StationAction) stationActions.get(0);
					int actionType = stationAction.actionTypeCode;
					// other action types are not rolled back
					if ((actionType != 0) && (actionType != 1) && (actionType != 2)) {
						return;
					}
				}
				stationManager.discardOrder(new int[] { orderSID });
			}
			else {
				int splitOrderSID = orderResult.getSID();
				Order splitOrder = stationManager.openOrder(splitOrderSID);
				originalOrderSID = Integer.parseInt( splitOrder.getProperty("originalOrderSID"));
				Order originalOrder = stationManager.openOrder(originalOrderSID);
				stationActions = originalOrder.getStationActions();
				if ((stationActions != null) && (stationActions.size() > 0)) {
					stationAction = (StationAction) stationActions.get(0);
					int actionType = stationAction.actionTypeCode;
					stationManager.discardOrder(new int[] { splitOrderSID });
					originalOrder.finalizeIt();
					originalOrder.store();

					if (actionType == 0) {
						Subscriber subscriber = findSubscriberForService(VoiceServiceDef.servicePackageID, "VOICE", String.valueOf(stationAction.getStationSID()));
						deleteVoiceService(subscriber.getSID(), new Integer(stationAction.getStationSID()));
					}
				}
			}
		} catch (StrataWSException swse) {
			Log.error(swse, "Error disconnecting stationSID " + stationAction.getStationSID() + " while rolling back order " + originalOrderSID + ".");
			throw WSUtilities.getStrataWSException("WS_ROLLBACK_FAIL", new String[] { swse.getFaultString() });
	    }	catch (Exception e) {
			String msg = "Error rolling back orderSID " + orderResult.getSID() + " splitOrder=" + orderResult.isSplitOrder() + ".";
			Log.error(e, msg);
			throw WSUtilities.getStrataWSException("WS_ROLLBACK_FAIL", new String[] { msg });
	    }

		Log.profile("PROF-00106 Handle Service Order Failure completed in " + (System.currentTimeMillis() - hsofStart)  +  " ms,  orderSID = " + orderResult.getSID() + ", splitOrder=" + orderResult.isSplitOrder() + ".");
	}

	private void deleteHSDService(Subscriber sub) throws StrataWSException {
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		BACSubscriberService bacService = null;
		Object obj = null;

		service = sub.getService("HSD", BACHSDServiceDef.servicePackageID);

		if (service == null) {
			Log.error("HIgh Speed Data (HSD) Service for subscriber " + sub.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_NOT_EXISTS", sub.getName());
		}

		obj = service.getServiceableObject();

		// if not linked, delete it.
		if (obj == null) {
			try {
				sub.removeService(service);
				BO.delete(service.getBOKey());
				BO.delete(new BACSubscriberServiceBOKey(Integer.parseInt(service.defLink)));
			} catch (Exception e) {
				Log.error(e, "Exception deleting high speed data (HSD) service.");
				throw WSUtilities.getStrataWSException("WS_HSD_SVC_DELETE_ERROR");
			}
			return;
		}

		// otherwise it is linked to a BAC service; mark it deleted and execute it
		bacService = (BACSubscriberService) obj;
		bacService.setIsDeleted(true);

		try {
			sor = sub.execute(bacService);
		} catch (Exception e) {
			Log.error(e, "Exception deleting high speed data (HSD) service");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_DELETE_ERROR");

		}

		if (sor.hasProcessingErrors()) {
			Log.error("Error deleting high speed data (HSD) service for subscriber " + sub.getName());
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_DELETE_ERROR", sub.getName());
		}
	}

	@Override
	public void modifySubscriberHSDService(int subscriberSID, HSDServiceInfo hsdi) throws StrataWSException {
		if (hsdi == null) {
			throw WSUtilities.getStrataWSException("WS_HSD_SERVICE_INFO_UNDEFINED");
		}

		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("Error modifying HSD service on subscriber " + subscriberSID);
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", subscriberSID + "");
		}

		BACSubscriberService bacService = null;
		ServiceOrderResult sor = null;
		SubscriberService service = null;
		Object obj = null;

		service = subscriber.getService("HSD", BACHSDServiceDef.servicePackageID);

		if (service == null) {
			Log.error("HSD service for subscriber " + subscriber.getName() + " was not found.");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_NOT_EXISTS", subscriber.getName());
		}

		obj = service.getServiceableObject();

		if (obj == null) {
			removedUnlinkedAddressService(subscriber, service);
			Log.error("HSD Service for subscriber " + subscriber.getName() + " was not linked to anything.");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_NOT_EXISTS", subscriber.getName());
		}

		bacService = (BACSubscriberService) obj;

		if (!(bacService.getMacAddress().equalsIgnoreCase(hsdi.getMacAddress()))) {
			throw WSUtilities.getStrataWSException("WS_HSD_NO_OWN", subscriber.getName() );
		}

		bacService.setPkCustomer(subscriber.getPkCustomer());
		if (hsdi.getClassOfService() != null && !hsdi.getClassOfService().equals("")) {
			bacService.setClassOfService(hsdi.getClassOfService());
		}

		try {
			sor = subscriber.execute(bacService);
		} catch (Exception e) {
			Log.error(e, "Exception modifying HSD service");
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_MODIFY_ERROR", subscriber.getName());
		}

		if (sor.hasProcessingErrors()) {
			Log.error("Error modifying High Speed Data (HSD) service for subscriber " + subscriber.getName());
			throw WSUtilities.getStrataWSException("WS_HSD_SVC_MODIFY_ERROR", subscriber.getName());
		}
	}

	@Override
	public int addSubscriberHSDService(int subscriberSID, HSDServiceInfo hsdi) throws StrataWSException {
		if (hsdi == null) {
			throw WSUtilities.getStrataWSException("WS_HSD_SERVICE_INFO_UNDEFINED");
		}

		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("Error adding high speed data (HSD) service to subscriber " + subscriberSID);
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", subscriberSID + "");
		}

		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(hsdi.getSwitchID());

		if (switchSummary == null) {
			Log.error("addSubscriberHSDService: switchID doesn't exist.");
			throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", hsdi.getSwitchID());
		}

		BACSubscriberService hsdService = new BACSubscriberService();
		hsdService.setOwnerIdentifier(hsdi.getOwnerIdentifier());
		hsdService.setPkSwitch(switchSummary.getPkSwitch());
		hsdService.setPkCustomer(subscriber.getPkCustomer());

		int serviceSID = executeService(subscriber, hsdService);
		return serviceSID;
	}

	@Override
	public void deleteSubscriberHSDService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("Subscriber (" + subscriberSID + ") does not exist.");
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", String.valueOf(subscriberSID));
		}

		deleteHSDService(subscriber);
	}

	@Override
	public HSDServiceInfo getSubscriberHSDService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = WSUtilities.getSubscriberBySID(new Integer(subscriberSID));
		if (subscriber == null) {
			Log.error("getSubscriberHSDService - Could not find subscriber for SID " + subscriberSID);
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", subscriberSID + "");
		}

		HSDServiceInfo hsdi = new HSDServiceInfo();
		SubscriberService hsdService = subscriber.getService("HSD", BACHSDServiceDef.servicePackageID);
		if (hsdService != null) {
			BACSubscriberService hsd = (BACSubscriberService) hsdService.getServiceableObject();
			hsdi.setClassOfService(hsd.getClassOfService());
			hsdi.setMacAddress(hsd.getMacAddress());
			hsdi.setPkSwitch(hsd.getPkSwitch());
			hsdi.setCustomerSID(hsd.getPkCustomer());
			hsdi.setOwnerIdentifier(hsd.getOwnerIdentifier());
			return hsdi;
		}

		else {
			Log.warning("Subscriber " + subscriber.getName() + " has no High Speed Data (HSD) service");
			return null;
		}

	}

	@Override
	public SelfCareServiceInfo getSubscriberSelfCareService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

		SelfCareServiceInfo scsi = new SelfCareServiceInfo();

		SubscriberService selfCareService = subscriber.getService("SELFCARE", SelfCareService.servicePackageID);

		if (selfCareService != null) {
			SelfCareService scs = (SelfCareService) selfCareService.getServiceableObject();
			scsi.setSelfCareServiceSID(scs.getSID());
			scsi.setUserName(scs.getUsername());
			scsi.setUserPassword(scs.getClearPassword());
			scsi.setSsoUid(scs.getSsoUid());
			scsi.setSsoRole(scs.getSsoRole());
			return scsi;
		}

		else {
			Log.warning("Subscriber " + subscriber.getName() + " has no Self Care service");
			return null;
		}

	}

	@Override
	public AddressServiceInfo getSubscriberAddressService(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

		AddressServiceInfo asi = new AddressServiceInfo();

		SubscriberService addressService = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID);

		if (addressService != null) {
			SubscriberAddress as = (SubscriberAddress) addressService.getServiceableObject();
			SubscriberAddressBOKey asKey = (SubscriberAddressBOKey) as.getBOKey();
			asi.setAddressServiceSID(asKey.getSID());
			asi.setBusinessPhone(as.getBusinessPhone());
			asi.setEmail(as.getEmailAddress());
			asi.setFax(as.getFax());
			asi.setFirstName(as.getFirstName());
			asi.setHomePhone(as.getHomePhone());
			asi.setLastName(as.getLastName());
			asi.setMobilePhone(as.getMobilePhone());
			asi.setPager(as.getPager());
			return asi;
		}

		else {
			Log.warning("Subscriber " + subscriber.getName() + " has no Address service");
			return null;
		}

	}

	@Override
	public SIPDeviceInfo[] getSubscriberSIPDeviceSummaries(int subscriberSID) throws StrataWSException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		ArrayList<SIPDeviceInfo> array = new ArrayList<SIPDeviceInfo>();

		try {
			String qry = "SELECT i.SIP_DEVICE_SID, i.NAME, i.MAC_ADDRESS, i.USER_PROFILE, v.VENDOR_NAME, "
					+ "d.DEVICE_CODE, d.FIRMWARE_VERSION " + " FROM SIP_DEVICE i, SIP_DEVICE_DEF d, SIP_DEVICE_TEMPLATE t, SIP_DEVICE_RELATION r, VENDOR v "
					+ " WHERE r.RELATION_TYPE = 'SUBSCRIBER' AND r.RELATION_VALUE = ? "
					+ " AND r.SIP_DEVICE_SID = i.SIP_DEVICE_SID "
					+ " AND i.STATUS_CODE < 2 "
					+ " AND i.TEMPLATE_SID = t.TEMPLATE_SID "
					+ " AND d.device_code = t.device_code "
					+ " AND d.firmware_version = t.firmware_version "
					+ " AND d.VENDOR_ID = v.vendor_id "
					+ " AND i.ACTIVE_DATE_TIME <= (select max(sd2.active_date_time) from SIP_DEVICE sd2 "
					+ " WHERE sd2.sip_device_sid = r.sip_device_sid "
					+ " AND sd2.status_code < 2 "
					+ " AND sd2.active_date_time < " + DBUtil.q(new Date()) +")";
	
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(qry);
			stmt.setInt(1, subscriberSID);

			rset = DBUtil.executeQuery(stmt, qry, "SIP Device Summaries");
			int j;
			SIPDeviceInfo info;
			int i;
			for (j = 0; rset.next(); array.add(info)) {
				info = new SIPDeviceInfo();
				i = 1;
				info.setSIPDeviceSID(rset.getInt(i++));
				info.setSipDeviceName(rset.getString(i++));
				info.setMacAddress(rset.getString(i++));
				info.setUserProfile(rset.getString(i++));
				info.setSipDeviceType(rset.getString(i++));
				info.setSipDeviceModel(rset.getString(i++));
				info.setSipFirmwareVersion(rset.getString(i++));
			}

		} catch (Exception exp) {
			Log.error(exp);
		}

		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return array.toArray(new SIPDeviceInfo[0]);
	}

	private void validateSipSettingsQueryRequest(SearchRequestInfo sipSettingsQueryRequest) throws StrataWSException {

        // Validate the End Index.
        Integer endIndex = sipSettingsQueryRequest.getEndIndex();
        if((endIndex == null) || (endIndex.intValue() == 0)) { 
            sipSettingsQueryRequest.setEndIndex(-1);
        }
        else {
            if(endIndex.intValue() < -1) { 
                throw WSUtilities.getStrataWSException("END_INDEX_NEGATIVE_NUMBER");
            }
        
            // Validate the search conditions.
            String [] validSearchFields = {"groupName"};
            boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sipSettingsQueryRequest.getSearchConditions());                    
            if (!valid) {
                String message = (new SystemMessage("WS_INVALID_SEARCH_FIELD", new String[] {"groupName"})).getMessage();
                Log.error(message);
                throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD", "groupName");
            }
        }
	}
	
    private SIPDeviceInfo[] getAllSipDeviceInfoFromRelation(SearchRequestInfo sipSettingsQueryRequest, Collection sipDeviceRelations ) {
        SIPDeviceBuilder sipDeviceBuilder = new SIPDeviceBuilder();

        SIPDeviceInfo[] array = new SIPDeviceInfo[0];
        String filterGroupName = getGroupNameFromRequest(sipSettingsQueryRequest);

        try {
            if(sipDeviceRelations != null && sipSettingsQueryRequest != null) {
                int length = sipSettingsQueryRequest.getEndIndex();
                if(length == -1) {
                    length = sipDeviceRelations.size();
                }
                
                // Initialize the SIP Device Identifier Info array.
                array = new SIPDeviceInfo[length];
                
                // Traverse the sip_device_relations filling the info array.
                int j = 0;
                for(Iterator iterator = sipDeviceRelations.iterator(); iterator.hasNext() && j < length;) {
                    SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
                    
                    SIPDeviceInfo info = sipDeviceBuilder.getSipDeviceInfoFromSipDeviceInstance(relation.getSIPDeviceInstance(), filterGroupName);
            
                    array[j++] = info;
                }
            }
        }
        catch(Exception e) {
            Log.error(e, "getSubscriberSipDevices failed");
        }
        
        return array;
    }

	
}
