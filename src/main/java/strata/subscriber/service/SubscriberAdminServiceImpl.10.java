package strata.subscriber.service;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderResult;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.bo.SIPDeviceRelationBOKey;
import strata.sipdevice.gui.explorer.SIPDeviceFindCriteria;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.subscriber.bo.SubscriberService;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.SIPDeviceGroupInfo;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.SIPDeviceSettingInfo;
import strata.ws.c3cAdmin.SIPDeviceTemplateInfo;
import strata.ws.c3cAdmin.SIPLineRegistrationInfo;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.c3cAdmin.subscriber.SubscriberInfo;
import strata.ws.common.StrataWSException;

/**
 * Web-service admin operations for subscribers and SIP devices. Failures are reported as
 * StrataWSException built from message keys such as WS_ORDER_FAILED_ERROR.
 */
public class SubscriberAdminServiceImpl extends StrataSessionBean implements SubscriberAdminService {

    /**
     * Holds a station template's name, description, SID and switch type.
     */
    private class StationTemplateDTO {
        private String templateName;
        private String templateDescription;
        private int templateSID;
        private String templateSwitchType;

        public String getTemplateName() {
            return templateName;
        }

        public String getTemplateDescription() {
            return templateDescription;
        }

        public int getTemplateSID() {
            return templateSID;
        }

        public String getTemplateSwitchType() {
            return templateSwitchType;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public void setTemplateDescription(String templateDescription) {
            this.templateDescription = templateDescription;
        }

        public void setTemplateSID(int templateSID) {
            this.templateSID = templateSID;
        }

        public void setTemplateSwitchType(String templateSwitchType) {
            this.templateSwitchType = templateSwitchType;
        }
    }

    private void addGroupSettings(SIPDeviceInstance sipdevice, SIPDeviceInfo sdi) throws StrataWSException {
        if (sdi.getSipDeviceGroups() != null) {
            for (SIPDeviceGroupInfo sg : sdi.getSipDeviceGroups()) {
                // Null or empty settings arrays are skipped. A null group list applies nothing.
                if (sg.getSettings() != null && sg.getSettings().length > 0) {
                    for (SIPDeviceSettingInfo nvp : sg.getSettings()) {
                        try {
                            String grpN = null;
                            String[] grpNArr = null;

                            // A name without a dot splits into one element, so grpN stays null and
                            // the setting is written at top level. "voice.audio.codecs" writes
                            // into group "codecs".
                            if (sg.getGroupName() != null) {
                                grpNArr = sg.getGroupName().split("\\.");
                            }

                            // The last group of a dotted group path is taken as the actual group.
                            if (grpNArr != null && grpNArr.length > 1) {
                                for (int i = 0; i < grpNArr.length; i++) {

                                    grpN = grpNArr[i];
                                }
                            }

                            // whether setting top level or in group
                            if (grpN == null) {
                                sipdevice.setSIPDeviceSetting(nvp.getSettingName(), nvp.getSettingValue());
                            } else {
                                sipdevice.setSIPDeviceSetting(grpN, nvp.getSettingName(), nvp.getSettingValue());
                            }
                        } catch (Exception e) {
                            // One failing setting aborts the whole call, and settings applied
                            // earlier in the loop stay set on the device. The text ends with the
                            // setting name and value, e.g. ". <message> ringVolume[5]".
                            Log.error("subscriberSipDevice:  SIPDeviceInstance  has validation errors.");
                            throw WSUtilities.getStrataWSException("WS_SIPDEV_VALIDATION_ERROR",
                                    ". " + e.getMessage() + " " + nvp.getSettingName() + "[" + nvp.getSettingValue() + "]");
                        }
                    }
                }
            }
        }
    }

    private void validateSipDeviceOrder(Order order) throws StrataWSException {
        // check order
        if (order == null) {
            Log.error("subscriberSipDevice:  Failed to create order");
            throw WSUtilities.getStrataWSException("WS_ORDER_CREATION_ERROR");
        } else if (!order.isReady()) {
            String[] violations = order.getActionAndRelayedMessages();
            Log.error("subscriberSipDevice:  Order " + order.getSID() + " has rule violations.");
            throw WSUtilities.getStrataWSException("WS_ORDER_VALIDATION_ERROR", StringUtil.list(violations));
        }
    }

    private void executeSipDeviceOrder(Order order, Subscriber subscriber, long startTime) throws StrataWSException {
        // execute the order
        SimpleChainedWaitListener jobListener = null;
        long orderExecStart = System.currentTimeMillis();
        try {
            jobListener = new SimpleChainedWaitListener();
            Log.profile("PROF-00080 Executing the Order for Subscriber=" + subscriber.getName());
            // startTime comes from the caller and covers the whole operation, while orderExecStart
            // times only this execution.
            subscriber.executeAsynchronously(order, 0, jobListener);
            // Blocks until the asynchronous job finishes, so this method returns or throws only
            // after execution has ended.
            jobListener.waitForCompletion();
            Log.profile("PROF-00081 Executing the Order for Subscriber=" + subscriber.getName() + " completed in  "
                    + (System.currentTimeMillis() - orderExecStart) + " ms");
        } catch (Exception e) {
            String[] violations = order.getActionAndRelayedMessages();
            Log.error("subscriberSipDevice:  Failed to execute order " + order.getSID());
            Log.profile("PROF-00082 Executing the Order failed in " + (System.currentTimeMillis() - orderExecStart) + " ms, Order=" + order.getSID()
                    + ", Subscriber=" + subscriber.getName());
            throw WSUtilities.getStrataWSException("WS_ORDER_EXECUTION_ERROR", String.valueOf(order.getSID()), StringUtil.list(violations));
        }
        // check success of the order execution
        if (!jobListener.actionSucceeded()) {
            // handle a split order created for the SIP device
            OrderResult closure = (OrderResult) jobListener.getClosure();
            boolean isSplitOrder = closure.isSplitOrder();
            String[] violations = WSUtilities.getFailureMessages(closure, order);
            // Runs before either exception below is thrown, so it sees split and non-split
            // failures alike.
            handleServiceOrderFailure(closure);
            if (isSplitOrder) {
                Log.profile("PROF-00083 Partial Failure: SIP Device completed for Subscriber=" + subscriber.getName() + " in "
                        + (System.currentTimeMillis() - startTime) + " ms");

                // The message arguments are, in order: order SID, station SID, the SID of the
                // split order result, and the failure messages.
                throw WSUtilities.getStrataWSException("WS_PARTIAL_FAIL_ACTIVATE", new String[] { String.valueOf(order.getSID()),
                        String.valueOf(WSUtilities.getStationSID(order)), String.valueOf(closure.getSID()), StringUtil.list(violations) });
            } else {
                Log.profile("PROF-00084 SIP Device Order executed unsuccessfully.  Order=" + order.getSID() + " , Subscriber="
                        + subscriber.getName() + " in " + (System.currentTimeMillis() - startTime) + " ms");
                throw WSUtilities.getStrataWSException("WS_ORDER_FAILED_ERROR", String.valueOf(order.getSID()), StringUtil.list(violations));
            }
        }
        // Reached only when the job succeeded, since every failing outcome above throws.
        Log.profile("PROF-00086 " + (jobListener.actionSucceeded() ? "Successfully " : "Unsuccessfully ") + "completed SIP Device Order for Subscriber="
                + subscriber.getName() + " in " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Find the SID of the SIP device template named in the info object.
     * 
     * @param hm
     *            map of template SIDs to template names available on the system.
     * @param sdi
     *            The SIPDeviceInfo.
     * @return sipDeviceTemplateSID or null if no SIPDeviceTemplate found.
     */
    private String getSipDeviceTemplateSID(HashMap hm, SIPDeviceInfo sdi) {
        String sid = null;
        Iterator iter = hm.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            // Exact, case-sensitive name match. If several SIDs share one name, which SID is
            // returned depends on HashMap iteration order, which is unspecified.
            if (sdi.getSipTemplateName().equals(e.getValue())) {
                sid = (String) e.getKey();
                break;
            }
        }
        return sid;
    }

    /**
     * Get the sip line registrations of a sipDeviceInstance.
     * 
     * @param sipDeviceInstance.
     * @return an arry of SIPLineRegistrations.
     */

    private SIPLineRegistrationInfo[] getSipLineRegistrations(SIPDeviceInstance sipDeviceInstance) {
        // Each SIP device relation from the instance becomes at most one registration entry, keyed
        // by its relation SID.
        BOCollection registrations = sipDeviceInstance.getSipDeviceRegistrations();
        // The array is sized for every registration, but only STATION relations are stored, so
        // with 3 registrations of which 2 are stations the last element stays null.
        SIPLineRegistrationInfo[] sipLineRegistrations = new SIPLineRegistrationInfo[registrations.size()];
        int count = 0;
        SIPLineRegistrationInfo info;
        Iterator i = registrations.iterator();
        int line;
        String dn;
        while (i.hasNext()) {
            SIPDeviceRelation sipDeviceRelation = (SIPDeviceRelation) i.next();
            SIPDeviceRelationBOKey key = sipDeviceRelation.getKey();
            String relationType = sipDeviceRelation.getRelationType();
            // The relation type is compared case-insensitively, and every non-station relation is
            // skipped.
            if (!relationType.equalsIgnoreCase(SIPDeviceRelation.STATION)) {
                continue;
            }
            info = new SIPLineRegistrationInfo();
            line = sipDeviceRelation.getRegistrationNumber();
            dn = sipDeviceRelation.getDirectoryNumber();
            info.setSipLineRegistrationSID(key.getRelationSID());
            info.setDirectoryNumber(dn);
            info.setLineNumber(line);
            // The relation value holds the station SID as text, and a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            info.setStationSID(Integer.parseInt(sipDeviceRelation.getRelationValue()));
            info.setSipDeviceSID(sipDeviceInstance.getKey().sipDeviceSID);
            info.setSipDeviceVersion(sipDeviceInstance.getKey().sipDeviceVersion);
            info.setSipURI(sipDeviceRelation.getSipURI());
            sipLineRegistrations[count++] = info;
        }
        return sipLineRegistrations;
    }

    /**
     * Return the address service of a subscriber if one exists, a dummy one with an updated address if not (even though this is not
     * persistable).
     */
    private SubscriberAddress getSubscriberAddressService(Subscriber subscriber, VoiceServiceInfo vsi) {
        SubscriberAddress sa = null;

        SubscriberService subscriberService = subscriber.getService("ADDRESS", AddressServiceDef.servicePackageID);
        if (subscriberService != null) {
            String defLink = subscriberService.getDefinitionLink();
            // The definition link must be numeric SID text. This parse is outside the try block,
            // so a non-numeric link throws instead of returning null.
            SubscriberAddressBOKey key = new SubscriberAddressBOKey(new Integer(defLink));
            try {
                // A failed read is only logged at info level, and the method then returns null.
                sa = (SubscriberAddress) BO.read(key);
            } catch (Exception e) {
                Log.info("Error reading address service for subscriber " + subscriber.getName() + ", " + subscriber.getSID());
            }
        } else {
            AddressServiceInfo info = vsi.getSubscriberAddressInfo();
            // Without an address service, a new unsaved address is built from the request. If the
            // request has no address info, only the customer key is set.
            sa = new SubscriberAddress();
            sa.setPkCustomer(subscriber.getPkCustomer());
            if (info != null) {
                sa.setFirstName(info.getFirstName());
                sa.setLastName(info.getLastName());
                sa.setEmailAddress(info.getEmail());
                sa.setFax(info.getFax());
                sa.setMobilePhone(info.getMobilePhone());
                sa.setHomePhone(info.getHomePhone());
                sa.setBusinessPhone(info.getBusinessPhone());
                sa.setPager(info.getPager());
            }
        }

        return sa;
    }

    @Override
    public SIPDeviceTemplateInfo[] getSIPDeviceTemplates(SearchRequestInfo sri) throws StrataWSException {
        ArrayList<SIPDeviceTemplateInfo> sipDeviceTemplateInfoList = new ArrayList<SIPDeviceTemplateInfo>();
        SIPDeviceTemplateInfo templateInfo = null;
        SIPDeviceFindCriteria sdfc = null;
        String sortByField = "";
        String sortType = "";
        if (sri == null) {
            Log.error("SearchRequestInfo object must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_INFO_UNDEFINED");
        }
        // An end index of 0 counts as missing. The start index may be null and is passed on
        // unchanged.
        if (sri.getEndIndex() == null || sri.getEndIndex() == 0)/* Check to make sure endIndex is provided */{
            Log.error("End Index must be provided.");
            throw WSUtilities.getStrataWSException("WS_SEARCH_END_INDEX_UNDEFINED");
        }
        Integer startIndex = sri.getStartIndex();
        Integer endIndex = sri.getEndIndex();
        sortByField = sri.getSortByField();
        sortType = sri.getSortType();
        /* Validate search fields */
        String[] validSearchFields = { "serviceProvider", "customer", "templateId", "templateName", "model", "firmWare" };
        boolean valid = WSUtilities.validateSearchConditions(validSearchFields, sri.getSearchConditions());
        if (!valid) {
            // This argument array only builds the log text. The thrown exception carries the field
            // list as one string.
            String message = new SystemMessage("WS_INVALID_SEARCH_FIELD",
                    new String[] { "serviceProvider, customer, templateId", "templateName", "model", "firmWare" }).getMessage();
            Log.error(message);
            throw WSUtilities.getStrataWSException("WS_INVALID_SEARCH_FIELD",
                    "serviceProvider, customer, templateId, templateName, model, firmWare");
        }

        sdfc = populateSIPDeviceFindCriteria(sri);
        // If the criteria are not all valid, no query runs and an empty array is returned instead
        // of an error.
        if (sdfc.everythingIsValid()) {
            try {
                int rowCount = 0;

                // The start index, criteria, raw search conditions, end index and sort settings
                // are passed through unchanged to the paged query.
                RowDataStore store = getSIPDeviceService().querySIPDeviceTemplatesWithPaging(startIndex, sdfc, sri.getSearchConditions(),
                        endIndex, sortByField, sortType);
                if (store == null) {
                    Log.error("getSIPDeviceTemplate: Template with passed info  was not found. ");
                    throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND");
                }
                rowCount = store.countRows();
                // Rows are read from 1 through countRows() inclusive. Columns 0 to 4 hold SID,
                // name, vendor, model and version.
                for (int i = 1; i <= rowCount; i++) {
                    Object[] data = (Object[]) store.getRow(i);
                    templateInfo = new SIPDeviceTemplateInfo();
                    templateInfo.setTemplateSID(NumberUtil.getInteger(data[0]));
                    templateInfo.setTemplateName((String) data[1]);
                    templateInfo.setVendor((String) data[2]);
                    templateInfo.setModel((String) data[3]);
                    templateInfo.setVersion((String) data[4]);
                    sipDeviceTemplateInfoList.add(templateInfo);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.error("getSIPDeviceTemplate: Error returning template info.");
                throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR");
            }
        }
        return sipDeviceTemplateInfoList.toArray(new SIPDeviceTemplateInfo[sipDeviceTemplateInfoList.size()]);
    }

    private SIPDeviceFindCriteria populateSIPDeviceFindCriteria(SearchRequestInfo sri) throws StrataWSException {
        Customer customer;
        SIPDeviceFindCriteria sdfc = new SIPDeviceFindCriteria();
        SearchConditionInfo[] searchConditions = sri.getSearchConditions();
        // Map each search condition onto the find criteria
        for (SearchConditionInfo cond : searchConditions) {
            // Field names match case-insensitively, and a repeated field overwrites the value set
            // by an earlier condition.
            if (cond.getFieldName().equalsIgnoreCase("serviceProvider")) {
                // Service provider and customer names must resolve to existing records. Otherwise
                // the whole search fails and reports the unresolved name.
                Integer servProvSID = WSUtilities.getServiceProviderSID(cond.getComparisonExpression());
                if (servProvSID == null) {
                    throw WSUtilities.getStrataWSException("WS_SERVPROV_NOT_FOUND", cond.getComparisonExpression());
                }
                sdfc.setServProvID(servProvSID);
                sdfc.setServProvName(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("customer")) {
                customer = WSUtilities.getCustomer(cond.getComparisonExpression());
                if (customer == null) {
                    throw WSUtilities.getStrataWSException("WS_CUSTOMER_NOT_EXIST", cond.getComparisonExpression());
                }
                sdfc.setCustomerName(cond.getComparisonExpression());
                sdfc.setPkCustomer(customer.getPkCustomer());
            }
            if (cond.getFieldName().equalsIgnoreCase("templateId")) {
                sdfc.setTemplateSID(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("templateName")) {
                sdfc.setTemplateName(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("model")) {
                sdfc.setType(cond.getComparisonExpression());
            }
            if (cond.getFieldName().equalsIgnoreCase("firmWare")) {
                sdfc.setFirmwareVersion(cond.getComparisonExpression());
            }
        }
        return sdfc;
    }

    @Override
    public void modifySubscriber(SubscriberInfo subscriberInfo) throws StrataWSException {
        SubscriberBOKey subscriberBOKey = new SubscriberBOKey(Integer.valueOf(subscriberInfo.getSubscriberSID()));
        try {
            Subscriber subscriber = (Subscriber) BO.read(subscriberBOKey);
            // Null or empty request values leave the stored field unchanged, and a field is set
            // only when it differs from the stored value.
            if (StringUtil.isNotEmpty(subscriberInfo.getExternalId()))
                if (!(subscriberInfo.getExternalId().equals(subscriber.getExternalId()))) {
                    subscriber.setExternalId(subscriberInfo.getExternalId());
                }

            if (StringUtil.isNotEmpty(subscriberInfo.getSubscriberName())) {
                if (!(subscriber.getName().equals(subscriberInfo.getSubscriberName()))) {
                    subscriber.setName(subscriberInfo.getSubscriberName());
                }
            }

            if (!StringUtil.isEmpty(Integer.valueOf(subscriberInfo.getUserFolder()))) {
                if (subscriber.getUserFolderSID().intValue() != subscriberInfo.getUserFolder()) {
                    subscriber.setUserFolderSID(subscriberInfo.getUserFolder());
                }
            }
            // store() runs even when no field changed.
            subscriber.store();
        } catch (NoSuchBOException e) {

            // The exception's localized message is passed as the first argument to
            // getStrataWSException, the same as for BOException below.
            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        } catch (BOException e) {
            throw WSUtilities.getStrataWSException(e.getLocalizedMessage());
        }

    }

    /**
     * Holds a voice feature package's SID, name, description and locale.
     */
    private class VoiceFeaturePkgDTO {
        private int sid;
        private String name;
        private String desc;
        private String locale;

        public int getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getLocale() {
            return locale;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

    }
}
