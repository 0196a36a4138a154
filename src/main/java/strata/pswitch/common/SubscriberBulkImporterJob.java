/*
 * Reads an uploaded spreadsheet and turns each row into a subscriber, a station built from a
 * template, and SIP device activations. processSubscriberList drives the run row by row. It calls
 * createSubscriber, then createStationFromTemplate, then createSIPDevice, and every step appends
 * its messages to one shared summary that is logged at the end. Station actions are batched into
 * stationOrder, which is executed each time it fills past maxStationPerOrder, and once more after
 * the last row. SIP device actions are collected for the whole run and executed only after all
 * stations exist, so processSIPDeviceRelations can resolve the RegisterLine names recorded in
 * relationMap. Stations and devices that fail checks go to unreadyDeviceOrder, which is stored but
 * not executed.
 */
package strata.pswitch.common;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CallListEntry;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.DNRange;
import strata.common.bo.DNRangeBOKey;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.ServiceException;
import strata.common.service.SimpleChainedWaitListener;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderResult;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.pswitch.CallListUtils;
import strata.sa.StationUtil;
import strata.sa.TemplateInstantiationDescriptor;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.service.SIPDeviceService;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.service.SubscriberManager;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.SpreadsheetParser;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.SelfCareServiceInfo;
import strata.ws.common.StrataWSException;

/**
 * Subscriber bulk creation routine.
 */
public class SubscriberBulkImporterJob extends AbstractSubscriberBulkImporterJob
{

    /**
     * Rows returned by the parser; each row maps a section name (Subscriber, Selfcare, Voice,
     * Features, SIPDevice) or RowNumber to its value, and each section is itself a map of column
     * names to values.
     */
    private List<Map<String, Object>> spreadsheetData;
    /**
     * Maps the key "ID First Last" to a subscriber SID. It is cleared whenever a new subscriber is
     * created, so it holds at most one entry and only back-to-back rows share a subscriber.
     */
    private Map<String, Integer> subscriberCache;
    /**
     * SIP device SID to comma-joined line names from the RegisterLineN columns; filled in
     * createSIPDevice and read by processSIPDeviceRelations after the stations have been executed.
     */
    private Map<Integer, String> relationMap;
    /**
     * Current batch of station actions; created lazily by getOrder and replaced by a fresh order
     * each time the main loop executes a full batch.
     */
    private Order stationOrder;
    /**
     * Collects station and SIP device actions that failed checks; at the end of the run it is
     * stored for follow-up, not executed.
     */
    private Order unreadyDeviceOrder;
    /**
     * Valid SIP device activations; executed directly only when no device received line
     * registrations.
     */
    private Order sipDeviceOrder;
    /**
     * Devices that received line registrations, plus, through addUnregisteredDevices, every other
     * action of sipDeviceOrder.
     */
    private Order lineRegOrder;
    /**
     * MAC addresses already seen in this run, normalized by removing dots, colons and hyphens and
     * upper-casing, so duplicates are caught across rows.
     */
    private ArrayList<String> usedMacAddresses;
    /**
     * Resolved once when the class loads; createOrder puts it on every order.
     */
    public static String NEW_ORD_DESCRIPTION = ResourceManager.getString(SubscriberBulkImporterJob.class,
            "bulkImporterJobOrderDescription");
    /**
     * Batch size limit set in the constructor; getOrder compares it with the station action count
     * of stationOrder.
     */
    private Integer maxStationPerOrder;
    /**
     * Handed to TemplateInstantiationDescriptor so each row instantiates exactly one station from
     * its template.
     */
    private static int NUMBER_TO_CREATE = 1;
    /**
     * Job summary; the methods append per-row messages here, and processSubscriberList writes it
     * to the log once at the end.
     */
    private StringBuilder logBuilder;
    /**
     * Spreadsheet row being processed, used as the prefix of summary messages; it keeps its
     * previous value when a row has no RowNumber.
     */
    private int currentRow = 0;

    /**
     * Directory that the inherited filename is resolved against when the spreadsheet is opened.
     */
    private static final String TMPDIR = Config.getProperty("TMPDIR");

    /**
     * Section keys of a row map; each section value is a map of column names to cell values.
     */
    private static final String VOICE_MAP = "Voice";
    private static final String SUBS_MAP = "Subscriber";
    private static final String SLFCR_MAP = "Selfcare";
    private static final String FEATS_MAP = "Features";
    private static final String SIP_DEV_MAP = "SIPDevice";
    private static final String GROUP_MAP = "Groups";

    /**
     * Columns of the Subscriber section; ID, First Name and Last Name must be present and
     * non-empty for a row to be processed.
     */
    private static final String SUBS_ID = "ID";
    private static final String SUBS_FNAME = "First Name";
    private static final String SUBS_LNAME = "Last Name";
    private static final String SUBS_EMAIL = "E-mail Address";
    private static final String SUBS_BPHONE = "Business Phone";
    private static final String SUBS_MPHONE = "Mobile Phone";
    private static final String SUBS_HPHONE = "Home Phone";
    private static final String SUBS_FAX = "Fax";
    private static final String SUBS_PAGER = "Pager";

    /**
     * Columns of the Selfcare section; both must be non-empty or no self-care service is added.
     */
    private static final String SLFCR_NAME = "Username";
    private static final String SLFCR_PASS = "Password";

    /**
     * Columns of the Voice section; Switch and Station Template are required, while CRP,
     * Description and Endpoint are optional.
     */
    private static final String VOI_SWITCH = "Switch";
    private static final String VOI_CRP = "CRP";
    private static final String VOI_TEMPLATE = "Station Template";
    private static final String VOI_DESC = "Description";
    private static final String VOI_ENDPOINT = "Endpoint";
    /**
     * Columns of a SIP device section; RegisterLine is a prefix that is followed by 1, 2, 3 and so
     * on.
     */
    private static final String SIP_TEMPLATE = "Template Name";
    private static final String SIP_MAC = "MAC Address";
    private static final String SIP_NAME = "Device Name";
    private static final String SIP_LINE_REG = "RegisterLine";
    /**
     * Row-level key that holds the spreadsheet row number used in messages.
     */
    private static final String ROW_NUM = "RowNumber";
    /**
     * Set by getOrder once stationOrder has reached the limit; the main loop checks it at the
     * start of the next row and then clears it.
     */
    private boolean isReadyToExecute = false;

    /**
     * Constructor
     */
    public SubscriberBulkImporterJob()
    {
        // An unset property falls back to 25; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException, so construction fails.
        if (Config.getProperty("strata.pswitch.maxStationActionPerOrder") != null)
        {
            maxStationPerOrder = Integer.valueOf(Config.getProperty("strata.pswitch.maxStationActionPerOrder"));
        } else
        {
            maxStationPerOrder = 25;
        }
    }

    /**
     * Implementation of the process method.
     */
    @Override
    public Object processSubscriberList() throws RemoteException, APIException
    {
        // All per-run state is reset here, so the summary, subscriber cache and line map start
        // empty on every run.
        logBuilder = new StringBuilder("Job Summary :\n");
        subscriberCache = new HashMap<String, Integer>();
        relationMap = new HashMap<Integer, String>();

        // The three device-level orders exist from the start; stationOrder is left for getOrder to
        // create on first use.
        lineRegOrder = createOrder();
        sipDeviceOrder = createOrder();
        unreadyDeviceOrder = createOrder();
        // Unlike the orders from createOrder, which run partially valid, this one is switched off
        // from partial runs.
        unreadyDeviceOrder.setRunPartiallyValid(false);
        usedMacAddresses = new ArrayList<String>(0);

        // The parser is given logBuilder, so it shares the same summary; the file path is TMPDIR
        // joined with the inherited filename.
        SpreadsheetParser parser = new SpreadsheetParser(TMPDIR + File.separator + filename, logBuilder);
        // The job is detached from Log while rows are processed and attached again just before the
        // summary is written.
        Log.setJob(null);
        spreadsheetData = parser.parse();
        // A null parse result skips all processing; only the closing line is added to the summary.
        if (spreadsheetData != null)
        {
            for (int i = 0; i < spreadsheetData.size(); i++)
            {
                Map<String, Object> rowData = (Map<String, Object>) spreadsheetData.get(i);
                // Rows without RowNumber leave currentRow unchanged, so their messages carry the
                // previous row number.
                if (rowData.get(ROW_NUM) != null)
                {
                    currentRow = (Integer) rowData.get(ROW_NUM);
                }

                // A full batch runs before the current row adds anything, so this row's station
                // starts a new order. With the limit of 25, the 26th call to getOrder sees 25
                // actions and raises the flag but still adds to the same order, so that batch runs
                // with 26 actions when the next row starts.
                if (isReadyToExecute)
                {
                    executeOrder(stationOrder);
                    stationOrder = createOrder();
                    isReadyToExecute = false;
                }
                // A null SID, from missing data or a failed store, skips both the station and the
                // SIP devices of this row; the station is queued before the devices.
                Integer subscriberSID = createSubscriber(rowData);

                if (subscriberSID != null)
                {
                    createStationFromTemplate(rowData, subscriberSID);
                    createSIPDevice(rowData, subscriberSID);
                }
            }

            /*
             * If the last Order is not executed yet ( less than maxStationPerOrder ) execute remaining station actions.
             */
            if (stationOrder != null && stationOrder.getStationActionCount() > 0)
            {
                executeOrder(stationOrder);
            }

            // Line registrations are resolved only after the last station order has run, so lines
            // of stations created by this job can be found by name. When any device received
            // registrations, the remaining devices join lineRegOrder, which is executed here
            // instead of sipDeviceOrder.
            if (sipDeviceOrder != null && sipDeviceOrder.getAllSIPDeviceActions().size() > 0)
            {
                processSIPDeviceRelations(sipDeviceOrder.getAllSIPDeviceActions());
                if (lineRegOrder != null && lineRegOrder.getAllSIPDeviceActions().size() > 0)
                {
                    // Without this step, devices that received no registrations would never run,
                    // because sipDeviceOrder is not executed on this branch.
                    addUnregisteredDevices();
                    executeOrder(lineRegOrder);
                } else
                {
                    executeOrder(sipDeviceOrder);
                }
            }

            try
            {
                // Stored for follow-up rather than executed; its SID is reported so the failed
                // actions can be found later.
                if (unreadyDeviceOrder != null
                    && (unreadyDeviceOrder.getAllSIPDeviceActions().size() > 0 || unreadyDeviceOrder.getStationActionCount() > 0))
                {
                    unreadyDeviceOrder.setProcessingState(2);
                    unreadyDeviceOrder.store();
                    logBuilder.append("Stations or SIP devices with errors have been moved to Order number " + unreadyDeviceOrder.getSID()
                        + ".\nPlease investigate in order browser for details.\n");
                }
            } catch (BOException e)
            {
                // A store failure is only noted in the summary; the run still finishes and the
                // summary is still written.
                logBuilder.append("Error saving unready devices order.");
            }

        }

        logBuilder.append("Subscriber Bulk Importer Job executed completely.\n");
        Log.setJob(this);
        // The whole run produces one info entry holding the complete summary.
        Log.info(logBuilder.toString());
        return null;
    }

    /**
     * Creates a subscriber.
     *
     * @param rowData
     *            Map containing the data.
     * @return The subscriber SID.
     */
    private Integer createSubscriber(Map<String, Object> rowData)
    {
        // A cache hit returns the existing SID without adding address or self-care again. For rows
        // keyed A, A, B, A, subscriber A is created, then reused, then B is created (which clears
        // the cache), and then A is created a second time.
        Integer subscriberSID = null;
        Map<String, Object> subsMap = (Map<String, Object>) rowData.get(SUBS_MAP);

        if (subsMap != null && validateSubscriberData(subsMap))
        {
            // Example: ID "7", First Name "Ann" and Last Name "Lee" give the key "7 Ann Lee".
            String subsUniqueID = subsMap.get(SUBS_ID) + " " + subsMap.get(SUBS_FNAME) + " " + subsMap.get(SUBS_LNAME);
            if (subscriberCache.containsKey(subsUniqueID))
            {
                subscriberSID = subscriberCache.get(subsUniqueID);
            } else
            {
                // Clearing here means only the subscriber just created can be reused, and only by
                // directly following rows.
                subscriberCache.clear();
                // The name is "First Last", and both the owner and the user folder are the
                // customer's key.
                Subscriber subscriber = new Subscriber(subsMap.get(SUBS_FNAME) + " " + subsMap.get(SUBS_LNAME),
                    customer.getPkCustomer());
                subscriber.setUserFolderSID(customer.getPkCustomer());
                try
                {
                    subscriber.store();
                } catch (Exception e)
                {
                    // The cache is not updated on failure, so a later row with the same key tries
                    // to create the subscriber again.
                    logBuilder.append("Row : " + currentRow + " Subscriber cannot be created \n");
                    return null;
                }
                subscriberSID = subscriber.getSID();
                subscriberCache.put(subsUniqueID, subscriberSID);
                // Address and self-care failures are logged but do not undo the stored subscriber;
                // its SID is still returned.
                addAddressService(subsMap, subscriberSID);

                Map<String, Object> slfcrMap = (Map<String, Object>) rowData.get(SLFCR_MAP);
                if (slfcrMap != null)
                    createSelfCareService(slfcrMap, subscriberSID);
            }
        } else
        {
            // Returns null, and the caller then skips the station and SIP devices of this row.
            logBuilder.append("Row : " + currentRow + " Missing required data for subscriber\n");
        }
        return subscriberSID;
    }

    /**
     * All three of ID, First Name and Last Name must exist as keys and hold non-empty text; the
     * values are cast to String.
     */
    private boolean validateSubscriberData(Map<String, Object> values)
    {
        if (!values.containsKey(SUBS_ID) || !values.containsKey(SUBS_FNAME) || !values.containsKey(SUBS_LNAME))
            return false;
        if (values.get(SUBS_FNAME) == null || ((String) values.get(SUBS_FNAME)).isEmpty())
            return false;
        if (values.get(SUBS_LNAME) == null || ((String) values.get(SUBS_LNAME)).isEmpty())
            return false;
        if (values.get(SUBS_ID) == null || ((String) values.get(SUBS_ID)).isEmpty())
            return false;
        return true;
    }

    /**
     * Adds AddressService to the subscriber.
     *
     * @param addressValues
     *            Map containing the data.
     * @param subscriberSID
     *            The subscriber SID.
     */
    private void addAddressService(Map<String, Object> addressValues, Integer subscriberSID)
    {
        AddressServiceInfo addressServiceInfo = new AddressServiceInfo();
        String propName = null;

        String firstName = (String) addressValues.get(SUBS_FNAME);
        String lastName = (String) addressValues.get(SUBS_LNAME);

        // validateSubscriberData has already ensured the names are non-null. Each field is cut to
        // its first 30 characters, so a 35-character name keeps characters 1 through 30 and a
        // message is logged.
        if (firstName.length() > 30)
        {
            firstName = firstName.substring(0, 30);
            logBuilder.append("Row : " + currentRow + " First Name longer than 30 characters. Value truncated.\n");
        }

        if (lastName.length() > 30)
        {
            lastName = lastName.substring(0, 30);
            logBuilder.append("Row : " + currentRow + " Last Name longer than 30 characters. Value truncated.\n");
        }

        addressServiceInfo.setFirstName(firstName);
        addressServiceInfo.setLastName(lastName);

        // Optional fields are set only when present, under the same 30-character limit; an empty
        // string is passed through unchanged.
        if ((propName = (String) addressValues.get(SUBS_EMAIL)) != null)
        {
            if (propName.length() > 30)
            {
                logBuilder.append("Row : " + currentRow + " Email longer than 30 characters. Value truncated.\n");
                propName = propName.substring(0, 30);
            }
            addressServiceInfo.setEmail(propName);
        }
        if ((propName = (String) addressValues.get(SUBS_BPHONE)) != null)
        {
            if (propName.length() > 30)
            {
                logBuilder.append("Row : " + currentRow + " Business Phone longer than 30 characters. Value truncated.\n");
                propName = propName.substring(0, 30);
            }
            addressServiceInfo.setBusinessPhone(propName);
        }
        if ((propName = (String) addressValues.get(SUBS_MPHONE)) != null)
        {
            if (propName.length() > 30)
            {
                logBuilder.append("Row : " + currentRow + " Mobile Phone longer than 30 characters. Value truncated.\n");
                propName = propName.substring(0, 30);
            }
            addressServiceInfo.setMobilePhone(propName);
        }
        if ((propName = (String) addressValues.get(SUBS_HPHONE)) != null)
        {
            if (propName.length() > 30)
            {
                logBuilder.append("Row : " + currentRow + " Home Phone longer than 30 characters. Value truncated.\n");
                propName = propName.substring(0, 30);
            }
            addressServiceInfo.setHomePhone(propName);
        }
        if ((propName = (String) addressValues.get(SUBS_FAX)) != null)
        {
            if (propName.length() > 30)
            {
                logBuilder.append("Row : " + currentRow + " Fax longer than 30 characters. Value truncated.\n");
                propName = propName.substring(0, 30);
            }
            addressServiceInfo.setFax(propName);
        }
        if ((propName = (String) addressValues.get(SUBS_PAGER)) != null)
        {
            if (propName.length() > 30)
            {
                logBuilder.append("Row : " + currentRow + " Pager longer than 30 characters. Value truncated.\n");
                propName = propName.substring(0, 30);
            }
            addressServiceInfo.setPager(propName);
        }

        try
        {
            // A service failure adds the exception message to the summary; the subscriber stays in
            // place without an address service.
            SubscriberManager.getService().addSubscriberAddressService(subscriberSID, addressServiceInfo);
        } catch (StrataWSException e)
        {
            logBuilder.append("Row : " + currentRow + " Address service cannot be added. " + e.getMessage() + "\n");
        }
    }

    /**
     * Creates a SelfCareService for the subscriber
     *
     * @param slfcrMap
     *            Map containing the data
     * @param subscriberSID
     *            The subscriber SID
     */
    private void createSelfCareService(Map<String, Object> slfcrMap, Integer subscriberSID)
    {

        String username = "";
        String password = "";

        // Because of short-circuiting, the password is read only when the username is present and
        // non-empty; a missing value in either field gives one message and no service.
        if ((username = (String) slfcrMap.get(SLFCR_NAME)) == null || username.isEmpty()
            || (password = (String) slfcrMap.get(SLFCR_PASS)) == null || password.isEmpty())
        {
            logBuilder.append("Row : " + currentRow + " Self-care creation cannot continue. Username or password missing\n");
            return;
        }

        SelfCareServiceInfo sInfo = new SelfCareServiceInfo();
        sInfo.setUserName(username);
        sInfo.setUserPassword(password);

        try
        {
            // A failure is logged with the service message; the subscriber and its address service
            // remain.
            SubscriberManager.getService().addSubscriberSelfCareService(subscriberSID, sInfo);
        } catch (StrataWSException e)
        {
            logBuilder.append("Row : " + currentRow + " Self-care creation failed. " + e.getMessage() + "\n");
        }
    }

    /**
     * Creates a station for subscriber
     *
     * @param rowData
     *            Map containing the data
     * @param subscriberSID
     *            The subscriber SID
     */
    private void createStationFromTemplate(Map<String, Object> rowData, Integer subscriberSID)
    {
        // Each required step (Voice section, switch, subscriber, template) logs one message and
        // returns on failure, so nothing is added to any order for that row.
        SwitchSummary selectedSwitchSummary = null;
        Integer selectedResourceProfile = null;
        Integer templateStationID = null;
        Subscriber subscriber = null;

        String directoryNum = null;
        // The directory number is taken from the text form of the whole row map split on commas,
        // not from a map lookup, so the result depends on how the map prints itself.
        String data = rowData.toString();
        String[] newData = data.split(",");

        directoryNum = getDirectoryNumberForStation(newData);

        Map<String, Object> voiceMap = (Map<String, Object>) rowData.get(VOICE_MAP);

        if (voiceMap == null)
        {
            logBuilder.append("Row : " + currentRow + " Voice parameters missing.\n");
            return;
        }

        String switchID = "";
        // The switch is looked up by its ID text; a switch that does not exist, or one not linked
        // to this customer, ends the row.
        if ((switchID = (String) voiceMap.get(VOI_SWITCH)) != null)
        {
            selectedSwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(switchID);
            if (selectedSwitchSummary == null)
            {
                logBuilder.append("Row : " + currentRow + " Switch : " + switchID + " cannot found.\n");
                return;
            }

            if (this.customer.getCustomerSwitch(selectedSwitchSummary.getPkSwitch()) == null)
            {
                logBuilder.append("Row : " + currentRow + " Switch " + switchID + " is not associated with the customer "
                    + this.customer.getCustomerName() + "\n");
                return;
            }
        } else
        {
            logBuilder.append("Row : " + currentRow + " Missing parameter : Switch\n");
            return;
        }

        // subscriber is still null at this point, so the test comes down to subscriberSID being
        // non-null; a RemoteException during the lookup ends the row.
        if (subscriber == null && subscriberSID != null)
        {
            try
            {
                subscriber = SubscriberManager.getService().findSubscriberBySubscriberSID(subscriberSID);
            } catch (RemoteException e)
            {
                logBuilder.append("Row : " + currentRow + " " + e.getMessage() + "\n");
                return;
            }
        } else
        {
            logBuilder.append("Row : " + currentRow + " Cannot find subscriber.\n");
            return;
        }

        String templateName = "";
        if ((templateName = (String) voiceMap.get(VOI_TEMPLATE)) != null)
        {
            try
            {
                // The template is matched by name together with the provider, customer, switch
                // key, switch type, the "en_US" locale and the customer's template flag; a null
                // SID or any exception ends the row.
                templateStationID = StationAdminManager.getService().getTemplateSIDByName(templateName, this.customer.serviceProviderID,
                    this.customer.getPkCustomer(), null, selectedSwitchSummary.getPkSwitch(), selectedSwitchSummary.getSwitchTypeCode(), null,
                    "en_US", this.customer.isTemplate());

                if (templateStationID == null)
                {
                    logBuilder.append("Row : " + currentRow + " No such template : " + templateName + "\n");
                    return;
                }
            } catch (Exception e)
            {
                logBuilder.append("Row : " + currentRow + " " + e.getMessage() + "\n");
                return;
            }
        } else
        {
            logBuilder.append("Row : " + currentRow + " Missing parameter : Station Template\n");
            return;
        }

        String crpName = "";
        // CRP is optional; without it the station is built with no pkCRP set.
        if ((crpName = (String) voiceMap.get(VOI_CRP)) != null)
        {
            try
            {
                CustomerResourceProfile crp = getAdminService().getCustomerResourceProfile(this.customer.getPkCustomer(), crpName);

                try
                {
                    // A one-number DN range is created only when a directory number was extracted,
                    // the profile exists and the number is not yet assigned to the customer.
                    // Example: DN 5551000 gives a range from 5551000 to 5551000 on the profile's
                    // switch, and the number is added to the profile's DN map.
                    if ((directoryNum != null) && crp != null
                        && !StationAdminManager.getService().isDNAssignedToThisCustomer(directoryNum, this.customer.getPkCustomer()))
                    {

                        DNRangeBOKey dnRangeKey = new DNRangeBOKey(directoryNum, directoryNum, this.customer.getPkCustomer(),
                            crp.getPkSwitch());
                        DNRange dnRange = new DNRange(dnRangeKey);

                        dnRange.store();

                        Map<String, String> newCrpDnMap = crp.getDnMap();
                        newCrpDnMap.put(directoryNum, directoryNum);
                        crp.setDnMap(newCrpDnMap);
                        crp.store();
                    }
                } catch (RemoteException e)
                {
                    // This failure goes to the log rather than the summary, and the station is
                    // still built with the profile.
                    Log.error(e);
                }

                if (crp != null)
                {
                    selectedResourceProfile = crp.getPkResourceProfile();
                }
            } catch (APIException e)
            {
                logBuilder.append("Row : " + currentRow + " " + e.getMessage() + "\n");
            } catch (BOException e)
            {
                Log.error(e);
            }
        }

        // One station per row is instantiated into the current batch.
        TemplateInstantiationDescriptor td = new TemplateInstantiationDescriptor(this.customer.getPkCustomer(),
            selectedSwitchSummary.getPkSwitch(), templateStationID, NUMBER_TO_CREATE);

        if (selectedResourceProfile != null)
        {
            td.setPkCRP(selectedResourceProfile);
        }
        // The action count is sampled before instantiation so a growing count shows that a station
        // action was added. The new action is then taken from getStationActions() at the index
        // equal to the sampled count.
        Order order = getOrder();
        int stationSize = order.getStationActionCount();
        StationUtil.instantiateTemplatesInOrder(order, td, subscriber);
        if (order.getStationActionCount() > stationSize)
        {
            StationAction action = (StationAction) order.getStationActions().get(stationSize);

            String description = "";
            // Description and Endpoint overwrite the template values only when they are non-empty.
            if ((description = (String) voiceMap.get(VOI_DESC)) != null && !description.isEmpty())
                action.getAvailableStation().setDescription(description);

            String endpoint = "";
            if ((endpoint = (String) voiceMap.get(VOI_ENDPOINT)) != null && !endpoint.isEmpty())
                action.getAvailableStation().setOE(endpoint);

            // Row features are applied before the feature messages are inspected below.
            updateStationAction(action, (Map<String, Object>) rowData.get(FEATS_MAP));

            // Any feature action carrying messages marks the station as not ready. A duplicate
            // that is given the original's address goes to unreadyDeviceOrder, and the original is
            // removed, so the batch keeps only stations whose feature actions have no messages.
            boolean isActionValid = true;
            BOCollection bo = action.getFeatureActions();
            Iterator it = bo.iterator();
            while (it.hasNext())
            {
                FeatureAction f = (FeatureAction) it.next();
                if (f.getFeatureActionMessages().size() > 0)
                    isActionValid = false;
            }

            if (!isActionValid)
            {
                StationAction dupAction = (StationAction) action.duplicate();
                dupAction.getAvailableStation().setAddress(action.getAvailableStation().getAddress());
                unreadyDeviceOrder.add(dupAction);
                order.remove(action);
            }
        } else
        {
            // Instantiation added no action, so nothing was queued for this row.
            logBuilder.append("Row : " + currentRow + " Station action cannot be added to order.\n");
        }
    }


    /**
     * The row text is split on commas. A piece starting with " DN=" has its first eight and last
     * two characters dropped, and a piece containing "Directory Numbers=" keeps the text from
     * index 19. Later matches replace earlier ones, and null is returned when no piece matches.
     */
    public String getDirectoryNumberForStation(String []newData)
    {
        //Fetch DN for Station created from excel sheet
        String directoryNumber=null;
        for(String x:newData)
        {
            if (x.startsWith(" DN="))
            {
                directoryNumber=x.substring(8,x.length()-2);
            }
            else if (x.contains("Directory Numbers="))
            {
                    directoryNumber=x.substring(19);
            }
        }
        return directoryNumber;

    }
    /*
     * Creates Order.
     * @return Order instance.
     */
    private Order createOrder()
    {
        // Every order gets the customer's key, the shared description, the server time as its
        // processing date, partial-valid running, automatic finalizing and status code 0.
        Order order = new Order();
        order.setPkCustomer(this.customer.getPkCustomer());
        order.setDescription(NEW_ORD_DESCRIPTION);
        order.setProcessingDate(TimeManager.getServerTime());
        order.runPartiallyValid = true;
        order.automaticallyFinalize = true;
        order.statusCode = 0;
        return order;
    }

    /**
     * Creates Order if stationOrder is null. If there is order and it's actions are less than max number of actions per order returns same Order instance. If it exceeds the max limit marks
     * job ready to execute and returns the same instance.
     *
     * @return stationOrder instance.
     */
    private Order getOrder()
    {
        // The order is returned even when it is full; it is executed only at the start of the next
        // row, so the current station is still added to it.
        if (stationOrder == null)
        {
            stationOrder = createOrder();
        } else if (stationOrder.getStationActionCount() >= maxStationPerOrder)
        {
            isReadyToExecute = true;
        }
        return stationOrder;
    }

    /**
     * Applies the feature values of a row to the station action.
     *
     * @param action
     *            Target station action
     * @param featuresMap
     *            Feature values keyed by feature name
     */
    private void updateStationAction(StationAction action, Map<String, Object> featuresMap)
    {

        // Without a Features section the template's defaults stay and a message is logged.
        if (featuresMap == null)
        {
            logBuilder.append("Row : " + currentRow + " Feature not found.\n");
            return;
        }

        Set<String> keys = featuresMap.keySet();
        // Each key is a feature name looked up on the action; unknown features and unknown
        // parameter abbreviations are skipped without a message.
        for (String key : keys)
        {
            Map<String, Object> map = (Map<String, Object>) featuresMap.get(key);
            FeatureMember featureMember = action.findFeatureMember(key);
            if (featureMember != null)
            {
                Set<String> parameters = map.keySet();
                for (String prop : parameters)
                {
                    // Spreadsheet columns use abbreviations, which the feature member maps to
                    // property codes.
                    String fpc = featureMember.findPropertyByAbbreviation(prop);
                    if (fpc != null)
                    {
                        try
                        {
                            // List properties, compared case-insensitively, are converted to
                            // call-list XML instead of being set as plain text.
                            if (fpc.equalsIgnoreCase("DIRECTORY_NUMBERS") || fpc.equalsIgnoreCase("ALIASES") || fpc.equalsIgnoreCase("DN_LIST")
                                || fpc.equalsIgnoreCase("EXTENDED_DNs"))
                            {
                                String value = generateXMLString((String) map.get(prop), fpc);
                                featureMember.setPropertyValue(fpc, value);
                            } else if ("SIP_URI".equals(fpc))
                            {
                                // Only the user part comes from the sheet; the domain is the text
                                // after the last "@" of the current value. Example: current
                                // "a@b@c" and value "1001" give "1001@c", and a current value with
                                // no "@" gives just "1001".
                                String userName = (String) map.get(prop); // Get user name
                                String domainName = featureMember.getPropertyValue("SIP_URI"); // Get current URI to keep its domain
                                if (StringUtil.isNotEmpty(domainName) && domainName.contains("@"))
                                {
                                    String[] arry = domainName.split("@");
                                    domainName = "@" + arry[arry.length - 1];
                                } else
                                {
                                    domainName = "";
                                }
                                featureMember.setPropertyValue(fpc, userName + domainName);
                            } else
                            {
                                featureMember.setPropertyValue(fpc, (String) map.get(prop));
                            }
                        } catch (PropertyTypeException e)
                        {
                            // An invalid value is reported and the remaining parameters are still
                            // applied.
                            logBuilder.append("Row : " + currentRow + " Feature " + key + " parameter " + prop + " has invalid value.\n");
                        }
                    }
                }
            }
        }
    }

    /**
     * Generates call list xml
     *
     * @param callList
     *            Call list as a string
     * @param listType
     *            Type of the list
     * @return XML format of call list
     */
    private String generateXMLString(String callList, String listType)
    {
        // Entries are split on commas and trimmed, so "100, 101" gives two active entries, "100"
        // and "101". ALIASES fills the alias, every other list type fills the directory number,
        // and an empty input gives one empty entry.
        String[] list = callList.split(",");
        List<CallListEntry> entries = new ArrayList<CallListEntry>(0);
        for (int i = 0; i < list.length; i++)
        {
            CallListEntry entry = new CallListEntry();
            entry.setActive(true);
            if (listType.equalsIgnoreCase("ALIASES"))
                entry.setAlias(list[i].trim());
            else
                entry.setDirectoryNumber(list[i].trim());

            entries.add(entry);
        }

        return CallListUtils.generateXMLFromCallList(entries);
    }


    /**
     * Executes order and waits for its completion.
     *
     * @param order
     *            Order to execute
     */
    private void executeOrder(Order order)
    {
        // Runs the order asynchronously but blocks until the listener reports completion, so
        // orders execute one after another.
        ServiceOrderProcessor sop = order.getServiceOrderProcessor();
        try
        {
            SimpleChainedWaitListener jobListener = new SimpleChainedWaitListener();
            sop.executeAsynchronously(order, 0, jobListener);
            jobListener.waitForCompletion();
            // The listener's closure is taken as the OrderResult of the run.
            OrderResult result = (OrderResult) jobListener.getClosure();

            // A split order and processing errors are reported separately; both messages can
            // appear for one order.
            if (result.isSplitOrder())
                logBuilder.append("Order created with ID " + order.getOrderSID() + " has processing errors. "
                    + "Some changes were moved to another Order with ID: " + result.getSID() + " "
                    + "Please investigate from Order Browser.\n");

            if (order.hasProcessingErrors)
                logBuilder.append("Order created with ID " + order.getOrderSID() + " has processing errors. "
                    + "Please investigate from Order Browser.\n");

        } catch (Exception e)
        {
            // Any exception is caught and logged with currentRow; for orders run after the loop,
            // that is the last row read.
            logBuilder.append("Row : " + currentRow + " " + e.toString() + "\n");
        }
    }

    /**
     * Creates SIP device actions.
     *
     * @param rowData
     *            Map containing the data.
     * @param subscriberSID
     *            The subscriber SID.
     */
    private void createSIPDevice(Map<String, Object> rowData, Integer subscriberSID)
    {

        // Rows without a SIPDevice section add no devices; each entry of the section is one
        // device.
        Map<String, Object> allDevices = (Map<String, Object>) rowData.get(SIP_DEV_MAP);
        if (allDevices != null)
        {
            String currentLine;
            String lineRegs;
            String line;
            int i;
            Set<String> deviceSet = allDevices.keySet();

            Iterator<String> iterator = deviceSet.iterator();
            while (iterator.hasNext())
            {
                Map<String, Object> deviceMap = (Map<String, Object>) allDevices.get(iterator.next());
                if (deviceMap == null)
                    continue;
                int pkCustomer = customer.getPkCustomer();
                int templateSID = 0;
                boolean deviceHasErrors = false;

                String templateName = "";
                // A missing template name, or a template lookup returning 0, skips the device
                // entirely, with no action queued anywhere.
                if ((templateName = (String) deviceMap.get(SIP_TEMPLATE)) == null || templateName.isEmpty())
                {
                    logBuilder.append("Row : " + currentRow + " SIP Device Template should be provided. Skipping device.\n");
                    continue;
                }

                templateSID = StationAdminManager.getService().getSIPDeviceTemplateSIDbyName(templateName, pkCustomer);

                if (templateSID == 0)
                {
                    logBuilder.append("Row : " + currentRow + " No Such Device Template " + templateName + ". Skipping device.\n");
                    continue;
                }
                String macAddress = "";
                // Normalization turns "aa:bb-cc.dd" into "AABBCCDD" for the duplicate check, but
                // the device receives the value as typed. A duplicate or missing MAC does not skip
                // the device; it only marks it for unreadyDeviceOrder.
                if ((macAddress = (String) deviceMap.get(SIP_MAC)) != null && !macAddress.isEmpty())
                {
                    String formattedValue = macAddress.replaceAll("[\\.:-]", "").toUpperCase();
                    if (usedMacAddresses.contains(formattedValue))
                    {
                        logBuilder.append("Row : " + currentRow + " MAC address has been already used in spreadsheet.\n");
                        deviceHasErrors = true;
                    } else
                    {
                        usedMacAddresses.add(formattedValue);
                    }
                } else
                {
                    logBuilder.append("Row : " + currentRow + " MAC address field is empty.\n");
                    deviceHasErrors = true;
                    macAddress = "";
                }

                String deviceName = "";
                // Only a null name skips the device; an empty name is accepted.
                if ((deviceName = (String) deviceMap.get(SIP_NAME)) == null)
                {
                    logBuilder.append("Row : " + currentRow + " SIP Device Name should be provided. Skipping device.\n");
                    continue;
                } else
                {
                    // The length limit comes from the "length" parameter of the property type; if
                    // that type is not found, no limit is applied. An overlong name is cut and the
                    // device is marked as having errors.
                    PropertyType pt = PropertyTypeManager.getType(1, "BOUNDED_STRING_0_30");
                    if (pt != null)
                    {
                        int allowedNameLength = Integer.parseInt(pt.getParameterValue("length"));
                        if (deviceName.length() > allowedNameLength)
                        {
                            logBuilder.append("Row : " + currentRow + " SIP Device Name \"" + deviceName + "\" is longer than allowed "
                                + allowedNameLength + " characters. Value truncated.\n");
                            deviceName = deviceName.substring(0, allowedNameLength);
                            deviceHasErrors = true;
                        }
                    }
                }

                SIPDeviceAction sda = null;

                try
                {
                    // Both a missing template and any other business-object failure skip the
                    // device.
                    sda = SIPDeviceAction.createActivateAction(Integer.valueOf(templateSID));
                } catch (NoSuchBOException e)
                {
                    logBuilder.append("Row : " + currentRow + " SIP Device Template cannot be created.\n");
                    continue;
                } catch (BOException e)
                {
                    logBuilder.append("Row : " + currentRow + " SIP Device Template cannot be created.\n");
                    continue;
                }

                // The target device is linked to the row's subscriber.
                sda.getTargetSIPDevice().setSubscriberSID(subscriberSID);

                SIPDeviceInstance sipDeviceInstance = sda.getAvailableSIPDevice();
                sipDeviceInstance.setMacAddress(macAddress);
                sipDeviceInstance.setSipDeviceName(deviceName);

                Map<String, Object> groupMap = null;
                // The Groups section is optional; unknown groups and settings are only reported.
                if ((groupMap = (Map<String, Object>) deviceMap.get(GROUP_MAP)) != null)
                    updateSIPDeviceGroups(sipDeviceInstance, groupMap);

                // A device with validation messages or flagged errors goes to unreadyDeviceOrder,
                // otherwise to sipDeviceOrder.
                sda.validate();
                if (sda.getValidationMessages().isEmpty() && !deviceHasErrors)
                    sipDeviceOrder.add(sda);
                else
                    unreadyDeviceOrder.add(sda);

                // Line names are recorded for every device, whichever order it went to. Reading
                // stops at the first missing number, so RegisterLine1="A" and RegisterLine2="B"
                // give "A,B", while a gap after RegisterLine1 hides RegisterLine3.
                i = 1;
                line = SIP_LINE_REG + i;
                currentLine = "";
                for (; (currentLine = (String) deviceMap.get(line)) != null; line = SIP_LINE_REG + i)
                {
                    lineRegs = "";
                    // Names are appended when the device SID already has an entry, so repeated
                    // SIDs accumulate their lines.
                    if ((lineRegs = relationMap.get(sipDeviceInstance.getDeviceSID())) != null)
                    {
                        lineRegs += "," + currentLine;
                        relationMap.put(sipDeviceInstance.getDeviceSID(), lineRegs);
                    } else
                    {
                        relationMap.put(sipDeviceInstance.getDeviceSID(), currentLine);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Creates SIP device relations
     *
     * @param allSIPDeviceActions
     *            SIP device actions to register lines for
     */
    private void processSIPDeviceRelations(BOCollection allSIPDeviceActions)
    {
        // Walks the valid SIP device actions, attaches a station relation for each resolvable line
        // name, and moves the device to lineRegOrder.
        Iterator iter = allSIPDeviceActions.iterator();

        while (iter.hasNext())
        {
            SIPDeviceAction action = (SIPDeviceAction) iter.next();
            // Actions whose type code is not 0 receive no registrations here.
            if (action.getActionTypeCode() != 0)
                continue;
            String linesString = relationMap.get(action.getSIPDeviceSID());
            if (linesString == null)
                continue;

            // regNumber increases only for resolved lines, so "A,B,C" with B unresolved gives A
            // number 1 and C number 2.
            int regNumber = 1;
            if (!linesString.isEmpty())
            {
                String[] lines = linesString.split(",");

                for (int i = 0; i < lines.length; i++)
                {
                    // The SIP device order's customer key is passed to getRelationValue for the
                    // line lookup.
                    String relationValue = getRelationValue(lines[i], sipDeviceOrder.getPkCustomer());

                    if (relationValue == null)
                    {
                        logBuilder.append("Line cannot be found for registration : " + lines[i] + "\n");
                        continue;
                    }
                    SIPDeviceRelation relation = new SIPDeviceRelation();
                    relation.setRelationType(SIPDeviceRelation.STATION);
                    relation.setRelationValue(relationValue);
                    relation.setRegistrationNumber(regNumber);
                    regNumber++;
                    relation.setSipDeviceSID(action.getSIPDeviceSID());
                    relation.setDeviceName(action.getAvailableSIPDevice().getName());

                    try
                    {
                        // A failure here is logged, but the relation is still added to the device
                        // below.
                        SIPDeviceManager.addSIPLineRegistration(action.getAvailableSIPDevice(), relation);
                    } catch (Exception e)
                    {
                        logBuilder.append("Adding relation failed " + e.getMessage() + "\n");
                    }

                    action.getAvailableSIPDevice().add(relation);
                }
                // The device joins lineRegOrder whenever its line string is non-empty, even if
                // none of its lines were resolved.
                lineRegOrder.add(action);
            }
        }
    }

    /**
     * Adds the sipDeviceOrder actions that did not receive line registrations to lineRegOrder.
     */
    private void addUnregisteredDevices()
    {
        // Registered actions are copied first so adding to lineRegOrder does not disturb the
        // iteration, and matches are by object identity, which means each pending action is added
        // once.
        List<Object> registered = new ArrayList<Object>();
        Iterator it = lineRegOrder.getAllSIPDeviceActions().iterator();
        while (it.hasNext())
            registered.add(it.next());
        List<SIPDeviceAction> pending = new ArrayList<SIPDeviceAction>();
        it = sipDeviceOrder.getAllSIPDeviceActions().iterator();
        while (it.hasNext())
        {
            Object next = it.next();
            boolean found = false;
            for (Object r : registered)
                if (r == next)
                    found = true;
            if (!found)
                pending.add((SIPDeviceAction) next);
        }
        for (SIPDeviceAction a : pending)
            lineRegOrder.add(a);
    }

    /**
     * Returns relation value for SIP device
     *
     * @param line
     *            Line
     * @param sipDeviceSID
     *            SIP device SID
     * @return Relation value
     */
    private String getRelationValue(String line, Integer sipDeviceSID)
    {
        // A fresh service is fetched on every call. Each candidate is a String array whose element
        // 1 is compared case-insensitively with the line name and whose element 0 is returned; the
        // first match wins. The method returns null when nothing matches or when the service
        // fails, which is logged.
        SIPDeviceService sds = null;
        String relationValue = null;
        try
        {
            sds = (SIPDeviceService) StrataClient.getService("SIPDevice");
            Collection lines = sds.getPossibleSIPLinesByCustomer(sipDeviceSID);

            Iterator iterator = lines.iterator();
            while (iterator.hasNext())
            {
                String[] finder = (String[]) iterator.next();
                if (finder[1] != null && finder[1].equalsIgnoreCase(line))
                {
                    relationValue = finder[0];
                    break;
                }
            }

        } catch (ServiceException e)
        {
            logBuilder.append("Row : " + currentRow + " " + e.getMessage() + "\n");
        }

        return relationValue;
    }

    /**
     * Returns the AdminService
     *
     * @return AdminService instance
     */
    private AdminService getAdminService()
    {

        // Returns null after logging when the service cannot be obtained.
        try
        {
            return (AdminService) StrataClient.getService("AdminService");
        } catch (ServiceException e)
        {
            Log.error(e, "C3CE00655-Service exception in AdminManager");
            return null;
        }
    }

    /**
     * Updates SIP device groups and settings.
     *
     * @param sdi
     *            Target device
     * @param groupMap
     *            Group values
     */
    private void updateSIPDeviceGroups(SIPDeviceInstance sdi, Map<String, Object> groupMap)
    {
        // Group keys are dotted paths; a path that cannot be resolved is skipped, and
        // findTargetGroup has already logged it.
        Set<String> groups = groupMap.keySet();

        Iterator<String> iter = groups.iterator();
        while (iter.hasNext())
        {
            String group = iter.next();
            SIPDeviceInstanceGroup targetGroup = findTargetGroup(sdi, group);
            if (targetGroup == null)
                continue;

            Map<String, Object> values = (Map<String, Object>) groupMap.get(group);
            /*
             * Update group settings.
             */
            updateGroupSettings(targetGroup, values);
        }
    }

    /**
     * Returns target group
     *
     * @param sdi
     *            SIP device instance
     * @param groupName
     *            Group name to search for
     * @return Found group
     */
    private SIPDeviceInstanceGroup findTargetGroup(SIPDeviceInstance sdi, String groupName)
    {
        // Example: "Lines.Line1" finds the top-level group "Lines" through getGroup, then its
        // child "Line1" by case-insensitive name. A name made only of dots splits into an empty
        // array and returns null without a message.
        String[] splittedGroups = groupName.split("\\.");
        if (splittedGroups.length == 0)
            return null;

        SIPDeviceInstanceGroup targetGroup = sdi.getGroup(splittedGroups[0]);
        if (targetGroup == null)
        {
            logBuilder.append("Row : " + currentRow + " Group not found : " + splittedGroups[0] + "\n");
            return null;
        }

        boolean found = false;
        for (int i = 1; i < splittedGroups.length; i++)
        {
            found = false;
            ArrayList childGroups = targetGroup.getGroups();
            Iterator iterator = childGroups.iterator();
            while (iterator.hasNext())
            {
                SIPDeviceInstanceGroup tmpGroup = (SIPDeviceInstanceGroup) iterator.next();
                if (tmpGroup.getName().equalsIgnoreCase(splittedGroups[i]))
                {
                    targetGroup = tmpGroup;
                    found = true;
                    break;
                }
            }
            // Any missing level ends the search with null and logs the full path.
            if (!found)
            {
                logBuilder.append("Row : " + currentRow + " Group not found : " + groupName + "\n");
                targetGroup = null;
                return targetGroup;
            }
        }

        return targetGroup;
    }

    /**
     * Updates group settings.
     *
     * @param group
     *            Target group
     * @param settings
     *            Setting values
     */
    private void updateGroupSettings(SIPDeviceInstanceGroup group, Map<String, Object> settings)
    {
        // Each key is a setting name in the group; unknown settings and rejected values are
        // reported, and the remaining settings are still set.
        Set<String> keys = settings.keySet();

        for (String key : keys)
        {
            SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) group.getSetting(key);

            if (setting != null)
            {
                try
                {
                    setting.setValue((String) settings.get(key));
                } catch (PropertyTypeException e)
                {
                    logBuilder.append("Row : " + currentRow + " " + e.getMessage() + " with the setting '" + setting.getName() + "' of group '"
                        + group.getName() + "' \n");
                }
            } else
            {
                logBuilder.append("Row : " + currentRow + " No such setting : " + key + " with the group : " + group.getName() + " \n");
            }
        }
    }
}
