package strata.subscriber.service;
import java.util.Collection;
import java.util.Iterator;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.User;
import strata.common.bo.UserFolderRelationship;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.session.Session;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.VoiceServiceDef;
import strata.subscriber.selfcare.SelfCareService;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.c3cAdmin.subscriber.SubscriberInfo;
import strata.ws.common.StrataWSException;

/**
 * Web service operations that read, create and delete subscribers and add voice services to them.
 * Every operation checks the caller's access through C3CAdminSecurityValidator before acting.
 */
public class SubscriberAdminServiceImpl extends StrataSessionBean implements
		SubscriberAdminService {

	/**
	 * Builds a summary of one subscriber. The self-care SID, the address service SID and the voice
	 * service SIDs are set only when those services exist.
	 */
	@Override
	public  SubscriberInfo getSubscriberDetails(int subscriberSID) throws StrataWSException {
	    // Returns the subscriber only after the caller's access to it has been confirmed.
	    Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
	    SubscriberInfo subscriberInfo = new SubscriberInfo();
        subscriberInfo.setSubscriberSID(subscriber.getSID());
        subscriberInfo.setCustomerSID(subscriber.getPkCustomer());
        subscriberInfo.setCustomerName(WSUtilities.getCustName(subscriber.getPkCustomer()));
        subscriberInfo.setServiceProviderName(WSUtilities.getServiceProviderName(subscriber.getServiceProviderSID()));
        subscriberInfo.setServiceProviderSID(subscriber.getServiceProviderSID());
        subscriberInfo.setSubscriberName(subscriber.getName());
        subscriberInfo.setUserFolder(subscriber.getUserFolderSID());
        subscriberInfo.setExternalId(subscriber.getExternalId());
        
        // A subscriber without self-care is not an error. The absence is logged at info level and
        // the SID is left unset.
        SubscriberService selfCareService = subscriber.getService("SELFCARE", SelfCareService.servicePackageID); 
        if (selfCareService != null) {
        	SelfCareService scs = (SelfCareService)selfCareService.getServiceableObject();
        	subscriberInfo.setSelfCareServiceSID(scs.getSID());
        } else {
        	Log.info("Subscriber " + subscriberSID + " has no Self Care service.");
        }
        
        SubscriberService addressService = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID); 
        if (addressService != null) {
        	SubscriberAddress address = (SubscriberAddress)addressService.getServiceableObject();
        	// The address service SID is set only when the address has a key.
        	SubscriberAddressBOKey sabok = (SubscriberAddressBOKey) address.getBOKey();
        	if (sabok != null) {
        		subscriberInfo.setAddressServiceSID(sabok.getSID());
        	}
        } else {
        	Log.info("Subscriber " + subscriberSID + " has no Address service.");
        }

        // Each voice service contributes the station SID of its station action. Services with no
        // station action are skipped.
        Collection voiceServices = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);
        if (voiceServices != null) {
            int [] voiceServiceSIDs = new int[voiceServices.size()];
            int count = 0;
            Iterator i = voiceServices.iterator();
            while (i.hasNext()) {
                SubscriberService voiceService = (SubscriberService) i.next();
                StationAction stationAction = (StationAction) voiceService.getServiceableObject();
                if (stationAction != null) {
                    voiceServiceSIDs[count++] = stationAction.getStationSID();
                }
            }
            subscriberInfo.setVoiceServiceSIDs(voiceServiceSIDs);
        } else {
        	Log.info("Subscriber " + subscriberSID + " has no voice services.");
        }

	    return subscriberInfo;
	}
	
	
	/**
	 * Returns one entry per voice service, built from the station that the station action has
	 * scheduled as active.
	 */
	@Override
    public strata.ws.c3cAdmin.VoiceServiceInfo[] getSubscriberVoiceServices(int subscriberSID) throws StrataWSException {
        
        VoiceServiceInfo[] voiceServices = null;
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        Collection services = subscriber.getServices("VOICE", VoiceServiceDef.servicePackageID);
        voiceServices = new strata.ws.c3cAdmin.VoiceServiceInfo[services.size()];
        int j = 0;
        for (Iterator i = services.iterator(); i.hasNext(); ) {
            SubscriberService svc = (SubscriberService) i.next();
           
            VoiceServiceInfo voiceService = new VoiceServiceInfo();
            StationAction stationAction = (StationAction) svc.getServiceableObject();
            if (stationAction != null){
            	Station st = stationAction.getScheduledActiveStation();
          	
            	// Indexed by the station status code: 0 gives "Planned", 1 gives "Active", 2 gives
            	// "Archived".
            	String[] statusNames = { "Planned", "Active", "Archived"};
                voiceService.setVoiceServiceSID(st.getStationSID());
            	voiceService.setVersion(st.getStationVersion());
            	voiceService.setDn(st.getDirectoryNumber());
            	voiceService.setEndpoint(st.getOECode());
            	voiceService.setDescription(st.getDescription());
            	voiceService.setLocation(st.getStationLocation());
            	voiceService.setServiceProvider(WSUtilities.getServiceProviderName(subscriber.getServiceProviderSID()));
            	voiceService.setServiceProviderSID(subscriber.getServiceProviderSID());
            	voiceService.setCustomer(WSUtilities.getCustName(st.getPkCustomer()));
            	voiceService.setCustomerSID(st.getPkCustomer());
            	voiceService.setSwitchID(stationAction.getSwitchID());
            	// Switch type "A2" is reported to callers as "AS". replace() changes every "A2" in
            	// the code.
            	voiceService.setSwitchType(st.getSwitchTypeCode().replace("A2", "AS"));
            	voiceService.setStationModel(st.getStationTypeCode());
            	voiceService.setStatus(statusNames[st.getStatusCode()]);
            	voiceService.setPhoneSet(st.getStationModelCode());
            	voiceService.setFolderSID(st.getUserFolderSID());
            	voiceService.setSubscriberAddressInfo(getSubscriberAddressService(subscriberSID));


            	voiceService.setSubscriberSID(subscriberSID);

            	if(st.getVoiceFeaturePackage()!=null)
            		voiceService.setVoiceFeaturePackage(st.getVoiceFeaturePackage().getName());
            	
            	
            	
            // Resource profile details are best effort. A lookup exception is logged, and the
            // voice service is still returned with only the profile key set.
            if (st.getPkCustomerResourceProfile() != null){
            	voiceService.setPkCustomerResourceProfile(st.getPkCustomerResourceProfile());
            	CustomerResourceProfile crp;
            	try {
            		crp = AdminManager.getAdminManager().getCustomerResourceProfile(st.getPkCustomer(), st.getPkCustomerResourceProfile());
					if (crp != null){
            		voiceService.setCustResourceProfileExternalID(crp.getExternalID());
            		voiceService.setCustomerResourceProfileName(crp.getResourceProfileName());
            		}
				} 
            	catch (Exception e) {
					Log.error(e);
				}
             }
            
            	voiceService.setKeys(WSUtilities.convertToKeyInfo(st.getStationKeys()));
            
              	// SIP devices come from the station's order, filtered by this subscriber and the
              	// station's action.
              	BOCollection sipDeviceActions = st.getOrder().getSIPDeviceActions((Integer.valueOf(subscriberSID)), st.getStationAction());

              	SIPDeviceInfo[] sipDeviceInfos = new SIPDeviceInfo[sipDeviceActions.size()];
               	int sipDeviceCount = 0;
               	for (Iterator k = sipDeviceActions.iterator(); k.hasNext(); ) {
               		SIPDeviceAction sipDeviceAction = (SIPDeviceAction) k.next();
                    SIPDeviceInstance sipDeviceInstance = sipDeviceAction.getAvailableSIPDevice();
                    
               		final SIPDeviceInfo sipDeviceInfo = new SIPDeviceInfo();
               		sipDeviceInfo.setSIPDeviceSID(sipDeviceAction.getSIPDeviceSID());
               		
               		// The device name is copied only when it is non-empty, so a blank name leaves
               		// the field unset.
               		if (StringUtil.isNotEmpty(sipDeviceInstance.getSipDeviceName())) {
               			sipDeviceInfo.setSipDeviceName(sipDeviceInstance.getSipDeviceName());
               		}
               		
               		sipDeviceInfo.setMacAddress(sipDeviceInstance.getMacAddress());
               		sipDeviceInfo.setSipFirmwareVersion(sipDeviceInstance.getFirmwareVersionId());
               		sipDeviceInfo.setSipTemplateName(sipDeviceInstance.getTemplate().getName());
               		sipDeviceInfo.setSipDeviceModel(sipDeviceInstance.getModelName());
               		sipDeviceInfo.setSipDeviceType(sipDeviceInstance.getDeviceCode());
               		sipDeviceInfo.setSipLineRegistrations(getSipLineRegistrations(sipDeviceInstance));
               		sipDeviceInfos[sipDeviceCount++] = sipDeviceInfo;
               	}
              	voiceService.setSIPDeviceInfos(sipDeviceInfos);
              		                    
          
            	voiceServices[j++] = voiceService;
            } 
        }
        return voiceServices;
	}
	
	@Override
   /**
       * Creates a subscriber from the given SubscriberInfo object.
       * @param subInfo SubscriberInfo object
       * @return Strata subscriber SID
       * @throws StrataWSException
       */
      public int createSubscriber(SubscriberInfo subInfo) throws StrataWSException {
      
          // security (for WS user) check for SMB subscriber activation
          final String SMB_SELFCARE_ACTIVATION = "strata.SMBSelfCare.subscriberActivation";
          // The activation permission is checked before the input, so a caller without full access
          // gets the activation error even for a null SubscriberInfo.
          if (!(isFullAccess(SMB_SELFCARE_ACTIVATION))) {
              throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NO_ACTIVATION");
          }
          
          if (subInfo == null) {
              throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_INFO_UNDEFINED");
          }
          
          if (subInfo.getSubscriberName() == null || subInfo.getSubscriberName().equals("")) {
              throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NAME_UNSPECIFIED");
          }
          // Access to the target customer is checked before any subscriber object is built.
          C3CAdminSecurityValidator.checkAccessToCustomer(new Integer(subInfo.getCustomerSID()));
          String subscriberName = subInfo.getSubscriberName();
          Integer userFolderSID = new Integer(subInfo.getUserFolder());
          
          Integer pkCustomer = null;
          try {
              pkCustomer = new Integer(subInfo.getCustomerSID());
          } catch (NumberFormatException nfe) {
              Log.error("Error creating subscriber, can't get associated customer with SID " + subInfo.getCustomerSID());
              throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_FOUND", " ");
          }
          
          Subscriber subscriber = new Subscriber(subscriberName, pkCustomer);
          // A folder SID of 0 means none was given. A customer user then gets the folder of their
          // first folder relationship. Other users, and customer users with no folders, get the
          // customer SID as the folder.
          if (userFolderSID == null || userFolderSID.intValue() == 0) {
              User user = (User) Session.getCurrentIdentity();
              if (user.isCustomerUser()) {
                  if (!user.getUserFolders().isEmpty()) {
                      UserFolderRelationship rel = ((UserFolderRelationship)
                              user.getUserFolders().get(0));
                      subscriber.setUserFolderSID(rel.getFolderSID());
                  } else {
                      subscriber.setUserFolderSID(pkCustomer);
                  }
              } else {
                  subscriber.setUserFolderSID(pkCustomer);
              }
          } else {
              subscriber.setUserFolderSID(userFolderSID);
          }
          subscriber.setExternalId(subInfo.getExternalId());
          
          try {
              // A store failure is logged and reported with the subscriber name as
              // WS_SUB_MODIFICATION_ERROR.
              subscriber.store();
          } catch (Exception e) {
              Log.error(e, "Error Saving Subscriber - " + subscriberName);
              throw WSUtilities.getStrataWSException("WS_SUB_MODIFICATION_ERROR", subscriberName);
          }
          
          // The SID is read after store() has completed.
          return subscriber.getSID();
      }
	
	/**
       * Deletes a Requested Subscriber .
       * @param subscriberSID SID of the subscriber
       * @throws StrataWSException
       */
      @Override
      public void deleteSubscriber(int subscriberSID) throws StrataWSException{
          Integer pksubscriber = new Integer(subscriberSID);
          Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
          // Deletion is refused while the subscriber has any service. The error lists the service
          // codes separated by ", ", for example "VOICE, ADDRESS".
          if (!subscriber.getServices().isEmpty()) {
              String serviceList = "";
              for (Iterator iter = (subscriber.getServices()).iterator(); iter.hasNext();) {
                  SubscriberService ss = (SubscriberService) iter.next();
                  if (!serviceList.equals("")) {
                          serviceList = serviceList + ", ";
                  }
                  serviceList = serviceList + ss.getCode();
              }
              throw WSUtilities.getStrataWSException("WS_SUB_SERVICES_EXIST", serviceList);
          }
              // delete() is followed by store(). Any exception from store() is reported as
              // WS_SUB_DELETION_ERROR.
              subscriber.delete();
              try {
                  subscriber.store();
              } catch (Exception e) {
                  throw WSUtilities.getStrataWSException("WS_SUB_DELETION_ERROR");
          }
      }



    /**
     * Validates the request, builds a station order (from the template when one is given), runs it
     * and returns the new station SID. Every failure along the way is raised as a
     * StrataWSException.
     */
    @Override
    public int addSubscriberVoiceService(int subscriberSID, VoiceServiceInfo vsi, String stationTemplate) throws StrataWSException {

        // These profile lines run before the null check, so the DN is guarded and logs as null
        // when no VoiceServiceInfo is given.
        Log.profile("PROF-00077 Attempting to create a Voice Service for DN=" + (vsi == null ? null : vsi.getDn()));
        Log.profile("PROF-00078 Performing validation on Voice Service for DN=" + (vsi == null ? null : vsi.getDn()));
        // Start time for the total duration reported in the PROF-00083, PROF-00084 and PROF-00086
        // lines.
        long addSubVoiceService = System.currentTimeMillis();
        
        // Subscriber access is checked before any input validation.
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        //check if VoiceServiceInfo object is null
        if (vsi == null) {
            Log.error("addSubscriberVoiceService: VoiceServiceInfo object is null.");
            throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_INFO_UNDEFIND");    
        }
        if (StringUtil.isEmpty(vsi.getSwitchID())) {
            throw WSUtilities.getStrataWSException("WS_SWITCH_ID_UNSPECIFIED");    
        }
        if (vsi.getFolderSID() == 0){
            throw WSUtilities.getStrataWSException("WS_FOLDER_SID_UNSPECIFIED");
        }
        
        SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(vsi.getSwitchID());
        
        C3CAdminSecurityValidator.checkAccessToSwitch(subscriber.getPkCustomer(), switchSummary);
        
        if(switchSummary == null){
            Log.error("addSubscriberVoiceService: switchID doesn't exist.");
            throw WSUtilities.getStrataWSException("WS_SWITCH_NOT_FOUND", vsi.getSwitchID());    
        }
        
        String switchTypeCode = switchSummary.getSwitchTypeCode();
        
        // A directory number may be left empty only for A2 switches. Every other switch type
        // requires one.
        if(StringUtil.isEmpty(vsi.getDn()) && !"A2".equalsIgnoreCase(switchTypeCode)){
            throw WSUtilities.getStrataWSException("WS_DN_UNSPECIFIED");
        }
        
        // Check if customer/switch combination is valid.
        Customer cs = WSUtilities.getCustomer(subscriber.getPkCustomer());
        // The customer-switch pairing is checked only when the customer lookup returns a customer.
        // A null customer skips this check.
        if((cs != null) && (cs.getCustomerSwitch(switchSummary.getPkSwitch()) == null)){
            Log.error("Invalid customer-switch combination while processing VoiceServiceInfo");
            throw WSUtilities.getStrataWSException("WS_VOICE_SERVICE_SWITCH_INVLD");
        }

        Log.profile("PROF-00079 Creating an order for the Voice Service for DN=" + vsi.getDn());
        
        Order stationOrder = null;      
        
        // Use the station template, if specified.
     
        if(stationTemplate != null) {
            // For A2 switches the subscriber address is passed to the order builder. Other switch
            // types use the overload without an address.
            if (switchTypeCode.equalsIgnoreCase("A2")) {
                // for AS switch - pass the subscriber address into the service call.
                SubscriberAddress addressService = getSubscriberAddressService(subscriber, vsi);
                stationOrder = StationAdminManager.getService().createStationOrderFromTemplate(vsi,
                                                                                               stationTemplate,
                                                                                               subscriber.getPkCustomer(),
                                                                                               subscriber.getUserFolderSID(),
                                                                                               addressService);            
            } else  {
                stationOrder = StationAdminManager.getService().createStationOrderFromTemplate(vsi,
                                                                                               stationTemplate,
                                                                                               subscriber.getPkCustomer(),
                                                                                               subscriber.getUserFolderSID());            
            }
        } else{
            
            // create station order from scratch (no template specified)
            if (switchTypeCode.equalsIgnoreCase("A2")){
                SubscriberAddress addressService = getSubscriberAddressService(subscriber, vsi);
                
                stationOrder = StationAdminManager.getService().createNewStationOrder(vsi,
                                                                                      subscriber.getPkCustomer(),
                                                                                      switchSummary.getPkSwitch(),
                                                                                      subscriber.getUserFolderSID(),
                                                                                      addressService);

                } else{
                    stationOrder = StationAdminManager.getService().createNewStationOrder(vsi,
                                                                                          subscriber.getPkCustomer(),
                                                                                          switchSummary.getPkSwitch(),
                                                                                          subscriber.getUserFolderSID());
                }
        }
        
        if (stationOrder == null) {
            Log.error("addSubscriberVoiceService:  Failed to create order");
            throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");    
        }
        
        // An order that is not ready is rejected before execution, and its action and relayed
        // messages are returned in the error.
        if (!stationOrder.isReady()) {
            String[] violations = stationOrder.getActionAndRelayedMessages();
            Log.error("addSubscriberVoiceService:  Order " + stationOrder.getSID() + " has rule violations.");
            throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR",
                    StringUtil.list(violations));        
        }

        SimpleChainedWaitListener jobListener = null;
        
        // Start time for the execution-only duration in PROF-00081 and PROF-00082.
        long orderExecStart = System.currentTimeMillis(); //order execution start time
        
        try {
            jobListener = new SimpleChainedWaitListener();
            Log.profile("PROF-00080 Executing the Order for DN=" + vsi.getDn());
         
            // The order runs asynchronously, but waitForCompletion() blocks until the listener
            // reports an outcome, so the web service call returns only after execution ends.
            // Execution or wait exceptions are caught below, while a completed but failed action
            // is handled after the try block.
            subscriber.executeAsynchronously(stationOrder, 0, jobListener);
            jobListener.waitForCompletion();
            Log.profile("PROF-00081 Executing the Order for DN=" + vsi.getDn()+" completed in  "+(System.currentTimeMillis()-orderExecStart)+" ms");
         } catch (Exception e) {
            // Messages collected on the order so far are included in the execution error along
            // with the order SID.
            String[] violations = stationOrder.getActionAndRelayedMessages();
            Log.error("addSubscriberVoiceService:  Failed to execute order " + stationOrder.getSID());
            Log.profile("PROF-00082 Executing the Order failed in "+(System.currentTimeMillis()-orderExecStart)+ " ms, Order="
                			+stationOrder.getSID()+", DN="+vsi.getDn());
            throw WSUtilities.getStrataWSException(
                            "WS_ORDER_EXECUTION_ERROR",
                            String.valueOf(stationOrder.getSID()), StringUtil.list(violations));
            
        }
        // Execution ended without success. The listener's closure is read as the OrderResult that
        // carries the split flag and failure details.
        if (!jobListener.actionSucceeded()) {
            
            OrderResult closure = (OrderResult) jobListener.getClosure();
            boolean isSplitOrder = closure.isSplitOrder();
            String[] violations = WSUtilities.getFailureMessages(closure, stationOrder);
            
            //Handling Service Order Failure 
            handleServiceOrderFailure(closure);
           
            // A split order gives a partial-failure error with four values: order SID, station
            // SID, the closure's SID and the joined violations.
            if(isSplitOrder){
            	Log.profile("PROF-00083 Partial Failure: Add Voice Service completed for DN="+vsi.getDn()+" in "+(System.currentTimeMillis()-addSubVoiceService)+" ms");
                throw WSUtilities.getStrataWSException(
                		"WS_PARTIAL_FAIL_ACTIVATE", 
                		 new String[] {	String.valueOf(stationOrder.getSID()), String.valueOf(WSUtilities.getStationSID(stationOrder)), String.valueOf(closure.getSID()), StringUtil.list(violations)});
            }
            Log.profile("PROF-00084 Add Voice Service Order executed unsuccessfully.  Order="+stationOrder.getSID()+" , DN="+vsi.getDn()
            			+" in "+(System.currentTimeMillis()-addSubVoiceService)+" ms");
            throw WSUtilities.getStrataWSException(
                            "WS_ORDER_FAILED_ERROR",
                            String.valueOf(stationOrder.getSID()), StringUtil.list(violations));
        }
        
        // Every unsuccessful outcome has already thrown, so this line always logs "Successfully".
        Log.profile("PROF-00086 "+(jobListener.actionSucceeded()? "Successfully " : "Unsuccessfully ")+"completed Voice Service creation for DN="+vsi.getDn()+" in "+(System.currentTimeMillis()-addSubVoiceService)+" ms");
        // The returned value is the SID of the station created by the order, not the order SID.
        return WSUtilities.getStationSID(stationOrder);
    }
}
