package strata.subscriber.service;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.StationBOKey;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.ItemNotFoundException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.service.SIPDeviceService;
import strata.sipdevice.util.UpdateSIPDeviceFirmwareUtil;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.SIPDeviceTemplateInfo;
import strata.ws.c3cAdmin.SIPLineRegistrationInfo;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;

/**
 * Session bean for subscriber SIP device operations. Every public method first checks that the
 * caller has access to the subscriber, before it reads or changes anything.
 */
public class SubscriberAdminServiceImpl extends StrataSessionBean implements SubscriberAdminService
{
    /**
     * Returns the subscriber's current SIP devices, filtered by the optional query request. If the
     * SIPDevice service lookup fails, the failure is logged and the result is built from an empty
     * relation set.
     */
    @Override
    public SIPDeviceInfo[] getSubscriberSipDevices(int subscriberSID, SearchRequestInfo sipSettingsQueryRequest) throws StrataWSException
    {
        //Ensure that only those clients with access to the subscriber may invoke this method ...
        C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);

        SIPDeviceService service = null;

        // Starts as an empty collection, so a failed service lookup still gives
        // getAllSipDeviceInfoFromRelation a non-null input.
        Collection sipDeviceRelations = new BOCollection();
        
        try
        {
            service = (SIPDeviceService) StrataClient.getService("SIPDevice");
        }
        catch (ServiceException e1)
        {
            Log.error(e1, "getService failed");
        }

        if(service != null)
            sipDeviceRelations = service.getCurrentSIPDeviceRelations(subscriberSID);
        
        // A null request skips validation and is passed on as null.
        if (sipSettingsQueryRequest != null)
            validateSipSettingsQueryRequest(sipSettingsQueryRequest);

        return getAllSipDeviceInfoFromRelation(sipSettingsQueryRequest, sipDeviceRelations);
    }
    
    /**
     * Returns the comparison expression of the condition whose field name is "groupName", ignoring
     * case. Returns null if there is no request, no conditions or no match.
     */
    private String getGroupNameFromRequest(SearchRequestInfo sipSettingsQueryRequest) 
    {
        String groupName = null;

        if (sipSettingsQueryRequest != null)
        {
            if (sipSettingsQueryRequest.getSearchConditions() != null)
            {
                for (SearchConditionInfo condition : sipSettingsQueryRequest.getSearchConditions())
                {
                    // A later matching condition overwrites an earlier one, so the last
                    // "groupName" condition wins.
                    if (condition.getFieldName().equalsIgnoreCase("groupName"))
                    {
                        groupName = condition.getComparisonExpression();
                    }
                }
            }                       
        }

        return groupName;
    } 
    
    /**
     * Creates a SIP device for the subscriber and returns its SID from the order. The template
     * name must exist for the subscriber's customer, and the template's model and firmware must
     * equal the requested device type and firmware. If the order carries SID 0, nothing is
     * executed and 0 is returned.
     */
    @Override
    public int addSubscriberSipDevice(int subscriberSID, SIPDeviceInfo sdi) throws StrataWSException
    {
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        Log.profile("PROF-00077 Attempting to create a SIP Device for subscriberSID="+subscriberSID);
        Log.profile("PROF-00078 Performing validation on SIP Device for subscriberSID="+subscriberSID);
        // Start time, passed to executeSipDeviceOrder once the order is built.
        long addSIPDevice = System.currentTimeMillis();
        validateSubscriber(subscriber);
        // 0 is the add mode here; modifySubscriberSipDevice passes 1.
        validateSipDevice(sdi, 0);

        SIPDeviceService service = null;
        String sipDeviceTemplateSID = null;
        SIPDeviceDef def = null;
        SIPDeviceTemplateInfo tempInfo = null;
        
        try 
        {
            service = (SIPDeviceService) StrataClient.getService("SIPDevice");
            // The map is looked up by the subscriber's customer key. Template names are its
            // values, so the name is checked with containsValue.
            HashMap hm =  service.getSIPDeviceTemplatesMap(subscriber.getPkCustomer().toString());
            if(!hm.containsValue(sdi.getSipTemplateName()))
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_TEMPLATENAME", sdi.getSipTemplateName());
            sipDeviceTemplateSID = getSipDeviceTemplateSID(hm, sdi);
            
            def = service.getDeviceDef(sdi.getSipDeviceType(), sdi.getSipFirmwareVersion());
            
            if(def == null)
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_DEVICEDEF");
            
            // User profiles are only supported on vendor 1 devices whose code starts with "vvx"
            if(def.getVendorId() != 1 || !def.getDeviceCode().toLowerCase().startsWith("vvx"))
            {
                // The check ignores case and accepts both the YES and the Y option.
                if(sdi.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()) || sdi.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_Y.toString()))
                    throw WSUtilities.getStrataWSException("WS_SIPDEV_USERPRO_NOSUPPORT");
            }
            
            tempInfo = getTemplateInfo(Integer.valueOf(sipDeviceTemplateSID));
            
            // The chosen template must describe the same device type and firmware the caller asked
            // for.
            if(!sdi.getSipDeviceType().equals(tempInfo.getModel()))
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_DEVICETYPE");
            if(!tempInfo.getVersion().equals(sdi.getSipFirmwareVersion()))
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_FIRMWARE");
        }
        //if there is a problem querying the SID, we'll assume the device definition isn't valid ...
        catch (Exception e)
        {
            // Validation errors raised above reach the caller unchanged.
            if (e instanceof StrataWSException)
                throw ((StrataWSException) e);
            
            // A not-found error becomes WS_SIPDEV_INVALID_DEVICEDEF only when it came before the
            // device definition was obtained.
            if (e instanceof NoSuchBOException || e instanceof ItemNotFoundException)
            if(def == null)
                throw WSUtilities.getStrataWSException("WS_SIPDEV_INVALID_DEVICEDEF");
        }
        
        // The trailing 0 selects add mode and no existing instance is passed.
        Order order = createSipDeviceOrder(subscriber, sdi, null, Integer.valueOf(sipDeviceTemplateSID), 0);
        validateSipDeviceOrder(order);
        
        int sipDeviceSID = WSUtilities.getSIPDeviceSID(order);
        SIPLineRegistrationInfo[] lineRegistrationInfo = sdi.getSipLineRegistrations();
        
        // 0 means the validated order carries no device SID; the order is then not executed.
        if (sipDeviceSID != 0)
        {
            if (lineRegistrationInfo == null || lineRegistrationInfo.length == 0)
                executeSipDeviceOrder(order, subscriber, addSIPDevice);

            else 
            {
                // Line registrations are added before the order is executed.
                addSipLineRegistrations(subscriberSID, sipDeviceSID, lineRegistrationInfo);
                executeSipDeviceOrder(order, subscriber, addSIPDevice);
            }
        }
        return sipDeviceSID; 
    }
    
    /**
     * Matches each line registration to a subscriber voice service whose SID equals the
     * registration's station SID, and adds the registration for the first match. A failed add is
     * logged and does not count as a match. WS_INVALID_STATIONSID_ERROR is thrown only when no
     * registration matched at all.
     */
    private void addSipLineRegistrations(int subscriberSID, int sipDeviceSID, SIPLineRegistrationInfo[] lineRegistrationInfo) throws StrataWSException
    {
        VoiceServiceInfo[] infos = getSubscriberVoiceServices(subscriberSID);        
        boolean isValidStationSID = false;
        for (int i = 0; i < lineRegistrationInfo.length; i++)
        {
            for (int j = 0; j < infos.length; j++)
            {
                int voiceServiceSID = infos[j].getVoiceServiceSID();
                int stationSID = lineRegistrationInfo[i].getStationSID();
                int lineNumber = lineRegistrationInfo[i].getLineNumber();
                String directoryNumber = lineRegistrationInfo[i].getDirectoryNumber();
                try
                {
                    if(voiceServiceSID == stationSID)
                    {
                        addSipDeviceRegistration(subscriberSID, stationSID, sipDeviceSID, lineNumber, directoryNumber);
                        isValidStationSID = true;
                        break;
                    }
                } 
                catch (BOException | NoSuchBOException e)
                {
                    Log.error(e);
                }
            }
        }
        if(!isValidStationSID)
        {
            throw WSUtilities.getStrataWSException("WS_INVALID_STATIONSID_ERROR");
        }
    }
    
    /**
     * Builds a modify order for the subscriber's station and requires it to be ready. With several
     * VOICE services, the defLink of the last one is used.
     */
    private void validateStationActionOrder(Subscriber subscriber) throws StrataWSException
    {
        String stationSID = null;
        List services = subscriber.getServices("VOICE");
        for (Iterator itr = services.iterator(); itr.hasNext();)
        {
            SubscriberService station = (SubscriberService) itr.next();
            stationSID = station.defLink;
        }
        
        Order modifyOrder = StationAdminManager.getService().createModifyStationOrder(new Integer(stationSID), null);

        if (modifyOrder == null)
        {
            Log.error(                                     
                "addSubscriberSIPDevice: Error creating order");
            throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
        }

        // An order that is not ready has rule violations; their messages are joined into the
        // exception.
        if (modifyOrder.isReady() == false)
        {
            String[] violations = modifyOrder.getActionAndRelayedMessages();
            Log.error("addSubscriberSIPDevice: Order has rule violations.");
            throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR",
                    StringUtil.list(violations));

        }
    }
    
    /**
     * Modifies an existing device. The SID must be at least 1 and the device must exist. Model,
     * device type, firmware and template name must match exactly; user profile is compared
     * ignoring case.
     */
    @Override
    public void modifySubscriberSipDevice(int subscriberSID, int sipDeviceSID, SIPDeviceInfo sdi) throws StrataWSException
    {
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        Log.profile("PROF-00077 Attempting to modify a SIP Device for subscriberSID="+subscriberSID+" device SID = " + sipDeviceSID); 
        Log.profile("PROF-00078 Performing validation on SIP Device for subscriberSID="+subscriberSID);
        long modifySIPDevice = System.currentTimeMillis();
        validateSubscriber(subscriber);

        if (sipDeviceSID < 1)
            throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");

        // Set before validation so that validateSipDevice sees the SID of the device being
        // modified.
        sdi.setSIPDeviceSID(sipDeviceSID);
        validateSipDevice(sdi, 1);
        SIPDeviceInstance instance = getSipDeviceAction(subscriberSID, sipDeviceSID);

        if (instance == null)
        {
            Log.error("SIPDeviceInstance (" + sipDeviceSID + ") does not exist.");
            throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND", String.valueOf(sipDeviceSID));
        }

        // Model, device type, firmware, template and user profile may not be modified.
        if (!sdi.getSipDeviceModel().equals(instance.getModelName())
                || !sdi.getSipDeviceType().equals(instance.getDeviceCode()) 
                || !sdi.getSipFirmwareVersion().equals(instance.getFirmwareVersionId()) 
                || !sdi.getSipTemplateName().equals(instance.getTemplate().getName())
                || !sdi.getUserProfile().equalsIgnoreCase(instance.getUserProfile()))
        {
            throw WSUtilities.getStrataWSException("WS_SIPDEV_UNALTERABLE_FIELD");
        }
        Order order = createSipDeviceOrder(subscriber, sdi, instance, instance.getDeviceSID(), 1);
        validateSipDeviceOrder(order);

        executeSipDeviceOrder(order, subscriber, modifySIPDevice);
    }
    
    /**
     * Moves a device to another template through a station modify order. The station, customer and
     * service provider come from the first voice service. Returns the SID of a device action that
     * differs from sipDeviceSID, or 0 if there is none.
     */
    @Override
    public int modifySubscriberSipDeviceTemplate(int subscriberSID, int sipDeviceSID, Integer newTemplateSID) throws StrataWSException
    {    
        long modifySubscriberSipDeviceTemplate = System.currentTimeMillis();
        Log.profile("PROF-00077 Attempting to modify a SIP Device Template for subscriberSID="+subscriberSID+" device SID = " + sipDeviceSID); 
        StationAction stationAction = null;
        Integer stationSID = null;
        Order modifyOrder = null;
        int action = 1;
        SIPDeviceAction sipDeviceAction = null;
        SIPDeviceInstance sipDevice = null;
        SIPDeviceTemplateInfo newTemplateInfo = null;
        Integer oldTemplateSID = null;
        SIPDeviceTemplateInfo oldTemplateInfo = null;
        VoiceServiceInfo[] voiceServiceInfoList = null;
        String customer = "";
        String serviceProvider = "";
        Subscriber subscriber = C3CAdminSecurityValidator.checkAccessToSubscriber(subscriberSID);
        int newSIPDeviceSID = 0;
        
        validateSubscriber(subscriber);

        if (sipDeviceSID < 1)
            throw WSUtilities.getStrataWSException("WS_SIPDEV_SID_NEEDED");
        
        voiceServiceInfoList = getSubscriberVoiceServices(subscriberSID);
        
        // Only the first voice service is used. A null first entry is reported as missing station
        // information.
        if (voiceServiceInfoList[0] != null)
        {
            stationSID = voiceServiceInfoList[0].getVoiceServiceSID();
            customer = voiceServiceInfoList[0].getCustomer();
            serviceProvider = voiceServiceInfoList[0].getServiceProvider();
        }
        else
            throw WSUtilities.getStrataWSException("Could not obtain station information. Make sure the station" +
            "is not in the planned state");
        
        try
        {
            sipDevice = getSipDeviceAction(subscriberSID, sipDeviceSID);
            
            if (sipDevice == null)
            {
                Log.error("SIPDevice (" + sipDeviceSID + ") does not exist.");
                throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND", String.valueOf(sipDeviceSID));
            }       
            
            oldTemplateSID = sipDevice.getTemplateSID();
            // The modify action is attached to the device before the device is handed to
            // UpdateSIPDeviceFirmwareUtil.
            sipDeviceAction = SIPDeviceAction.createModifyAction(sipDevice.getKey());
            
            sipDevice.setAction(sipDeviceAction);
          
        }
        catch(NoSuchBOException e)
        {
            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        }
        catch(BOException e)
        {
            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        }
        
        // The old template is needed so validateTemplate can compare vendor and model.
        oldTemplateInfo = getTemplateInfo(oldTemplateSID);
        newTemplateInfo = getTemplateInfo(newTemplateSID);

        if (newTemplateInfo == null)
        {
            Log.error("SIPDeviceTemplate (" + newTemplateSID + ") does not exist.");
            throw WSUtilities.getStrataWSException("WS_SIPDEV_NOT_FOUND", String.valueOf(sipDeviceSID));
        }
             
        validateTemplate(newTemplateSID, customer, serviceProvider, newTemplateInfo, oldTemplateInfo);        
        
        String statusCode = null;
        String sidVersion = null;
        String orderSID = null;
        
        try
        {
            int rowNumber = 0;
            
            RowDataStore store = StationAdminManager.getService().queryStationBySID(stationSID, null);
            
            // Rows are numbered from 1, so this reads the first row.
            Object row = store.getRow(rowNumber + 1);

            if (row == null)
            {
                Log.error("createModifyStationOrder: Station with SID " 
                        + stationSID + " was not found. ");
                throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
            }

            RowDataHandler handler = new SQLRowDataHandler();

            /*
               * Status Code = P "Planned" else "Installed"
               */

            statusCode = (String) handler.getValueAt(row, 0);
            // Version and order SID are read as strings and parsed with Integer.parseInt further
            // down.
            sidVersion = (String) handler.getValueAt(row, 1);
            orderSID = (String) handler.getValueAt(row, 6);
            
        }
        catch (Exception e)
        {
            Log.error("createModifyStationOrder: Station with SID " 
                    + stationSID + " was not found. ");
            throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
        }        
        
        // A planned station already has a pending order; the template change joins that order
        // through the current station action.
        if (statusCode.equals("P") == true)
        {
            try
            {
                stationAction = StationAdminManager.instance().getCurrentStationAction(stationSID, Integer.parseInt(sidVersion), 
                        Integer.parseInt(orderSID));
                modifyOrder = stationAction.getOrder();
            }
            catch (Exception e)
            {
                Log.error("createModifyStationOrder: Station with SID " 
                        + stationSID + " was not found. ");
                throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", stationSID.toString());
            }
        }
        else // Status is installed
        {
            // For an installed station a new modify order is created, timestamped with the server
            // time.
            OrderComponentRequest request = 
                new OrderComponentRequest(TimeManager.getServerTime());

            // The station key is SID and version joined by "-". Station 42 at version 3 gives
            // "42-3".
            boolean added = request.add(new StationActionRequest(
                    action, new StationBOKey(stationSID + "-" + sidVersion)));
            
            if (added == false)
            {
                Log.error("createModifyStationOrder: Error adding modify request to order.");
                throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
            }

            try
            {
                modifyOrder = StationAdminManager.instance().createOrder(request);
            }
            catch (Exception e)
            {
                Log.error("createModifyStationOrder: Error creating order");
                throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
            }

            if (modifyOrder == null)
            {
                Log.error("createModifyStationOrder: Error creating modify order");
                throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
            }    

            // The station action is taken from the new order so the updater works within that
            // order.
            stationAction = modifyOrder.getStationAction(stationSID);
            
        }
        
        UpdateSIPDeviceFirmwareUtil updater = new UpdateSIPDeviceFirmwareUtil(
                    stationAction, sipDevice);
        
        // modifyOrder is replaced by the order the updater builds from the station action and the
        // device.
        modifyOrder = updater.getUpdateSIPDeviceFirmwareOrder(newTemplateSID, sipDeviceSID);
        executeModifyStationOrder(stationSID, modifyOrder, modifySubscriberSipDeviceTemplate);
        BOCollection sipDeviceActions = modifyOrder.getSIPDeviceActions(Integer.valueOf(subscriberSID), stationAction);
        
        // Any action whose SID differs from the original is taken as the new device, and the last
        // one wins. For example, passed 100 with actions 100 and 205, the method returns 205.
        for(Iterator iterator = sipDeviceActions.iterator(); iterator.hasNext();)
        {
            SIPDeviceAction sipDev= (SIPDeviceAction)iterator.next();
            if(sipDev.getSIPDeviceSID().intValue() != sipDeviceSID)
            {
                newSIPDeviceSID = sipDev.getSIPDeviceSID();
            }
        }
        
        return newSIPDeviceSID;
        
    }
    
    /**
     * Looks up one template by templateId with end index 1000. Returns the first result, or null
     * when the search returns null. Used for both old and new template SIDs.
     */
    private SIPDeviceTemplateInfo getTemplateInfo(Integer newTemplateSID) throws StrataWSException
    {
        SIPDeviceTemplateInfo templateInfo = null;
        SearchRequestInfo sri = new SearchRequestInfo();
        ArrayList<SearchConditionInfo> searchCons = new ArrayList<SearchConditionInfo>();
        SearchConditionInfo searchConditionInfo3 = new SearchConditionInfo();

        searchConditionInfo3.setComparisonExpression(String.valueOf(newTemplateSID));
        searchConditionInfo3.setFieldName("templateId");
        searchCons.add(searchConditionInfo3);
        sri.setSearchConditions((SearchConditionInfo[]) searchCons.toArray(new SearchConditionInfo[searchCons.size()]));
        SIPDeviceTemplateInfo[] newTemplates;
        sri.setEndIndex(1000);

        newTemplates = getSIPDeviceTemplates(sri);

        if (newTemplates != null)
        {
            templateInfo = newTemplates[0];
        }
        
        return templateInfo;
    }
    
    /**
     * The new template must be among the templates found for the customer and service provider,
     * within end index 1000. It must also have the same model and vendor as the old template,
     * compared ignoring case. The vendor/model error is raised before the not-found error.
     */
    private void validateTemplate(Integer newTemplateSID, String customer, String serviceProvider, SIPDeviceTemplateInfo newTemplateInfo, 
            SIPDeviceTemplateInfo oldTemplateInfo) throws StrataWSException
    {
        boolean templateValid = false;
        SIPDeviceTemplateInfo templateFound = null;
        SearchRequestInfo sri;
        ArrayList<SearchConditionInfo> searchConditions;
        SearchConditionInfo searchConfidtionInfo1, searchConfidtionInfo2;
        
        sri = new SearchRequestInfo();
        searchConditions = new ArrayList<SearchConditionInfo>();
        searchConfidtionInfo1 = new SearchConditionInfo();
        searchConfidtionInfo2 = new SearchConditionInfo();
               
        searchConfidtionInfo1.setComparisonExpression(serviceProvider);
        searchConfidtionInfo1.setFieldName("serviceProvider");
        searchConfidtionInfo2.setComparisonExpression(customer);
        searchConfidtionInfo2.setFieldName("customer");

        searchConditions.add(searchConfidtionInfo1);
        searchConditions.add(searchConfidtionInfo2);

        sri.setSearchConditions((SearchConditionInfo[]) searchConditions.toArray(new SearchConditionInfo[searchConditions.size()]));
        sri.setEndIndex(1000);
        
        SIPDeviceTemplateInfo[] sipDevicetemplates = getSIPDeviceTemplates(sri);

        if (sipDevicetemplates != null)
        {
            for (SIPDeviceTemplateInfo sipDvTemplate : sipDevicetemplates)
            {
                if (sipDvTemplate.getTemplateSID() == newTemplateSID.intValue())
                {
                    templateValid = true;
                    templateFound = sipDvTemplate;
                    break;
                }
            }
        }
        
        // The vendor/model check only applies to a template that was found. A missing one falls
        // through to WS_TEMPLATE_NOT_SAME_SEV_CUS.
        if(templateFound != null)
        {
            if((!(oldTemplateInfo.getModel().equalsIgnoreCase(templateFound.getModel())) || !(oldTemplateInfo.getVendor().equalsIgnoreCase(templateFound.getVendor()))))
            {
                Log.error("Template (" + newTemplateSID + ") does not exist for same vendor/model.");
                throw WSUtilities.getStrataWSException("WS_TEMPLATE_NOT_SAME_VEN_MOD", String.valueOf(newTemplateSID));
            }
        }       
        
        if (!templateValid)
        {
            Log.error("Template (" + newTemplateSID + ") does not exist under same customer/service provider.");
            throw WSUtilities.getStrataWSException("WS_TEMPLATE_NOT_SAME_SEV_CUS", String.valueOf(newTemplateSID));
        }
    }
}
