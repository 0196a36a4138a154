/*
 * Holds one switch entity's configuration as a business object: its key and SID, config code,
 * switch, template flag, customer and service provider, the root Config tree (p_config) and an
 * ordered list of SwitchEntityAction objects. Constructors fill identity from a
 * SwitchEntitySummary, from explicit values, from XML, or from the switch and the current
 * StrataClient user. appendXmlStructure writes this object and its Config tree as a switchEntity
 * element, and buildConfig reads those fields back before handing the rest to the superclass. The
 * private validators inspect the LTDEF, LTDATA, LTMAP and trunk member child arrays and add
 * SystemMessage entries to the root config; isReadyToExecute reports false while any such message
 * exists. A counter over isActionJUnitFailure calls can make one chosen call report failure, for
 * rollback testing.
 */
package strata.common.bo;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import strata.common.StrataConfig;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.sa.order.switchEntity.SwitchEntityAction;
import strata.switchEntity.SwitchEntityConfigException;
import strata.util.ConfigManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.XMLUtil;

/**
 * Acts as the ConfigManager of its own Config tree: the persistent-store constructor registers it
 * across the whole tree, and initializeConfig registers it on the root config.
 */
public class SwitchEntityConfig extends StrataConfig implements ConfigManager
{
    static final long serialVersionUID = 7L;


    public static final String TEMPLATES = "TEMPLATES";
    public static final String SWITCH_ENTITIES = "SWITCH_ENTITIES";
    public static final String BOTH = "BOTH";

    public static final String TYPE_CUST_GROUP = "CUST_GROUP";
    public static final String TYPE_CENTREX_TRANSLATION = "CENTREX_TRANSLATION";
    public static final String TYPE_NETWORK_NAME = "NETWORK_NAME";
    public static final String TYPE_LINE_ATTRIBUTE = "LINE_ATTRIBUTE";
    public static final String TYPE_TRANSLATION_PLAN = "TRANSLATION_PLAN";
    public static final String TYPE_STANDARD_PRE_TRANSLATION = "STANDARD_PRE_TRANSLATION";
    public static final String TYPE_INTERNATIONAL_TRANSLATION = "INTERNATIONAL_TRANSLATION";
    public static final String TYPE_CUSTGROUP_AND_TRANSLATIONS = "CUSTGROUP_AND_TRANSLATIONS";
    public static final String TYPE_CHANGE_NETWORK_ELEMENT_PASSWORD = "CHANGE_NETWORK_ELEMENT_PASSWORD";
    public static final String TYPE_NOAS_TRK_GRP = "TRK_GRP";
    public static final String TYPE_NOAS_TRK = "TRK";

    /**
     * Only the exact value "Y" marks a template (see isTemplate); null or any other value means
     * the entity is not a template.
     */
    private String template;
    /**
     * Written into the XML as pkCustomer, but buildConfig does not read it back; the XML
     * constructor takes it as an argument instead.
     */
    public Integer pkCust;
    public Integer pkServProv;
    public String switchGeneric;

    /**
     * sendStatusMessage passes each message to this listener, so callers assign it before any
     * status is sent.
     */
    public StatusListener statusListener;

    /**
     * When present, its own XML is embedded by appendXmlStructure inside the switchEntity element.
     */
    public SwitchEntitySummary switchEntitySummary;

    /**
     * Ordered list of actions.
     */
    private transient LinkedList<SwitchEntityAction> actions = null;

    /**
     * Set through setFailJUnit so that a target action is chosen at the same time; only "Y" turns
     * injected failure on.
     */
    public String failJUnit;

    // variables for failing an action, for testing rollback
    private int actionCnt = 0;
    /**
     * Stays -1 until setupJUnitFailure picks a value from 1 upward; actionCnt counts calls to
     * isActionJUnitFailure from 0.
     */
    private int actionToFail = -1;

    /**
     * resetCustomActionsCache replaces this table with a new one rather than clearing it, so
     * references held elsewhere keep the old entries.
     */
    public Hashtable<String, Vector> customCreateActions = new Hashtable<String, Vector>();

    // **************************************************
    // Fields for swapping storage containers
    // **************************************************
    boolean fromSwitchToDatabase = false;
    /**
     * setTemplate sets these two flags to opposite values when the template value changes, and
     * processStorageContainerChange reads them.
     */
    boolean fromDatabaseToSwitch = false;

    /**
     * Raw list of PooledResource objects; addToPendingPooledResourcesList skips any entry already
     * present according to equals.
     */
    public ArrayList pendingPooledResourcesList = new ArrayList();

    /**
     * Constructs a SwitchEntityConfig for the given switch.
     *
     * @param switchID
     */
    public SwitchEntityConfig(String switchID)
    {
        // Chains to the key constructor so a SwitchEntityConfigBOKey with a null SID exists before
        // the other fields are set.
        this(new SwitchEntityConfigBOKey());
        this.switchID = switchID;
        // The switch must be known to SwitchManager; a missing summary makes this dereference
        // fail.
        switchGeneric = SwitchManager.getSwitchManager().getSwitchSummary(switchID).getSwitchGeneric();
        // Customer and service provider come from the current client identity, which must be a
        // User for the cast to succeed.
        pkServProv = ((User) StrataClient.getIdentity()).getServiceProviderID();
        pkCust = ((User) StrataClient.getIdentity()).getPkCustomer();
    }

    /**
     * Constructs a SwitchEntityConfig from the given summary.
     */
    public SwitchEntityConfig(SwitchEntitySummary summary)
    {
        this(new SwitchEntityConfigBOKey());
        switchEntitySummary = summary;
        configCode = summary.getConfigCode();
        switchID = summary.getSwitchID();
        switchGeneric = SwitchManager.getSwitchManager().getSwitchSummary(switchID).getSwitchGeneric();
        // Reads the same switch summary a second time to get the switch primary key that the other
        // constructors leave unset.
        pkSwitch = SwitchManager.getSwitchManager().getSwitchSummary(switchID).pkSwitch;
        pkServProv = ((User) StrataClient.getIdentity()).getServiceProviderID();
        pkCust = ((User) StrataClient.getIdentity()).getPkCustomer();

    }

    public SwitchEntityConfig(SwitchEntityConfigBOKey boKey)
    {
        setBOKey(boKey);
    }

    /**
     * Constructs a SwitchEntity config object by reading it from persistent
     * store.
     *
     * @param summary
     * @param switchType
     */
    public SwitchEntityConfig(SwitchEntitySummary summary, String switchType, Integer pkCustomer, Integer pkServiceProvider)
    {
        super(summary, switchType);
        // The key is built from the summary's SID, so getSID returns the stored id straight away.
        setBOKey(new SwitchEntityConfigBOKey(summary.getSwEntConfigSid()));
        switchEntitySummary = summary;
        switchID = summary.getSwitchID();
        switchGeneric = SwitchManager.getSwitchManager().getSwitchSummary(switchID).getSwitchGeneric();
        template = summary.getTemplate();
        pkCust = pkCustomer;
        pkServProv = pkServiceProvider;
        // Registers this object as manager on every config in the tree, not only on the root.
        getConfig().setConfigManagerDeep(this);
    }


    /**
     * Constructs a Config for a new EntityMap/its children.
     *
     * @param configCode
     * @param switchType
     */
    public SwitchEntityConfig(String configCode, String switchType)
    {
        // Only the superclass fields are set here; pkCust, pkServProv, switchGeneric and template
        // stay null.
        super(configCode, switchType);
    }

    /**
     * Constructs a SwitchEntityConfig object from XML.
     */
    public SwitchEntityConfig(String xml, Integer pkServiceProvider, Integer pkCustomer) throws SAXException, IOException, ParserConfigurationException, DOMException, XPathExpressionException, PropertyTypeException
    {
        // The superclass builds the object from the XML, while customer and service provider come
        // from the arguments rather than the document.
        super(xml);
        pkCust = pkCustomer;
        pkServProv = pkServiceProvider;
    }

    /**
     * Constructs a SwitchEntity config object in application space.
     *
     * @param configCode
     * @param description
     * @param pkSwitch
     * @param switchID
     * @param switchType
     * @param pkCustomer
     */
    public SwitchEntityConfig(String configCode, String description, Integer pkSwitch, String switchID, String switchType, String template, Integer pkServiceProvider, Integer pkCustomer)
    {
        // A new key with a null SID, because this object has not been stored yet.
        setBOKey(new SwitchEntityConfigBOKey());
        this.configCode = configCode;
        this.description = description;
        this.pkSwitch = pkSwitch;
        this.switchID = switchID;
        this.switchType = switchType;
        this.template = template;
        pkCust = pkCustomer;
        pkServProv = pkServiceProvider;

        switchGeneric = SwitchManager.getSwitchManager().getSwitchSummary(switchID).getSwitchGeneric();
        // createConfig runs last, after every field above has been assigned.
        createConfig();
    }

    @Override
    public ConfigBOKey getKey()
    {
        // Looking up by key is not supported for this type: the call is logged as an error and
        // returns null, and callers use getSID instead.
        Log.error(new SwitchEntityConfigException("Must use getSID()"), "Must use getSID()");
        return null;
    }

    /**
     * The cast has no type check, so a plain ConfigBOKey causes a ClassCastException.
     */
    private SwitchEntityConfigBOKey getSwitchEntityConfigKey()
    {
        return (SwitchEntityConfigBOKey) getBOKey();
    }

    @Override
    public Integer getSID()
    {
        // A missing key yields a null SID instead of an exception; a key of another type still
        // fails the cast.
        if (getBOKey() != null)
        {
            return ((SwitchEntityConfigBOKey) getBOKey()).swEntConfigSID;
        }
        else
        {
            return null;
        }
    }

    /**
     * A SwitchEntityConfigBOKey must already be set; with a null key this throws
     * NullPointerException.
     */
    public void setSID(Integer switchEntityConfigSid)
    {
        ((SwitchEntityConfigBOKey) getBOKey()).swEntConfigSID = switchEntityConfigSid;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SwitchEntity: " + configCode + "\n");
        return sb.toString();
    }

    public boolean isTemplate()
    {
        // The comparison is case-sensitive, so "y" is not a template.
        return (template != null && template.equals("Y"));
    }

    public boolean isFailJUnit()
    {
        // Putting the constant first keeps this safe from a NullPointerException when failJUnit is
        // null.
        if ("Y".equals(failJUnit))
        {
            return true;
        }
        return false;
    }



    /**
     * When the value differs, marks the object modified and records which way storage moves;
     * ignoreState true only sets the flags, as buildConfig does while loading XML.
     */
    public void setTemplate(String template, boolean ignoreState)
    {
        if (didItChange(this.template, template))
        {
            setIsModified(true);
            // isTemplate still sees the old value, because this.template is assigned afterward:
            // changing "Y" to "N" sets fromDatabaseToSwitch, and "N" to "Y" sets
            // fromSwitchToDatabase.
            if (isTemplate())
            {
                fromDatabaseToSwitch = true;
                fromSwitchToDatabase = false;
            }
            else
            {
                fromDatabaseToSwitch = false;
                fromSwitchToDatabase = true;
            }
            if (!ignoreState)
                processStorageContainerChange();
            this.template = template;
        }
    }

    /**
     * If either flag is set, marks every config in the tree as not persistent; when moving to the
     * database it also makes sure a SwitchEntityConfigBOKey is present.
     */
    public void processStorageContainerChange()
    {
        if (fromDatabaseToSwitch || fromSwitchToDatabase)
        {
            getConfig().setIsPersistentDeep(false);
        }
        if (fromSwitchToDatabase && (getBOKey() == null || !(getBOKey() instanceof SwitchEntityConfigBOKey)))
        {
            setBOKey(new SwitchEntityConfigBOKey());
        }
    }


    public String getTemplate()
    {
        return template;
    }

    @Override
    public Integer getPkCustomer()
    {
        return pkCust;
    }

    @Override
    public void setPkCustomer(Integer pkCustomer)
    {
        pkCust = pkCustomer;
    }

    public Integer getPkServiceProvider()
    {
        return pkServProv;
    }

    public void setPkServiceProvider(Integer pkServiceProvider)
    {
        pkServProv = pkServiceProvider;
    }

    /**
     * Returns the cached p_config without checking configCode; otherwise it reads by configSID, or
     * else creates a new Config from the definition for configCode and marks this object modified.
     */
    public Config getConfig(String configCode)
    {
        try
        {
            if (p_config != null)
            {
                return p_config;
            }

            if (configSID != null)
            {
                p_config = (Config) BO.read(new ConfigBOKey(configSID));
                initializeConfig(p_config);
            }
            else
            {
                p_config = new Config(SwitchTypeManager.getConfigDef(configCode, "DMS100"));
                // Copies the new config's SID so that later saves and XML refer to it.
                configSID = p_config.getSID();
                setIsModified(true);
            }

        }
        catch (Exception e)
        {
            // A failure is only logged, so the caller can receive null.
            Log.error(e, "Could not read config object");
        }

        return p_config;
    }

    /**
     * The list is transient, so after deserialization it is null and is recreated empty here.
     */
    public LinkedList<SwitchEntityAction> getActions()
    {
        if (actions == null)
        {
            actions = new LinkedList<SwitchEntityAction>();
        }
        return actions;
    }

    public void addActions(ArrayList<SwitchEntityAction> actions)
    {
        // New actions go at the end, keeping their order in the argument.
        getActions().addAll(actions);
    }

    public SwitchEntityAction getAction(int ndx)
    {
        return (SwitchEntityAction) getActions().get(ndx);
    }

    /**
     * Uses the field directly, so getActions must already have created the list.
     */
    public void moveAction(SwitchEntityAction action, int from, int to)
    {
        // For example, moving C in [A,B,C] from 2 to 0 gives [C,A,B,C] after the add and [C,A,B]
        // after removing index 3.
        actions.add(to, action);
        // inserting at or before the old position shifts the old entry up by one
        actions.remove(to <= from ? from + 1 : from);
    }

    public void resetActions(ArrayList<SwitchEntityAction> actions)
    {
        // Copies the argument into a new list, so later changes to the caller's list do not affect
        // this object.
        this.actions = new LinkedList<SwitchEntityAction>(actions);

    }


    @Override
    public boolean isReadyToExecute()
    {
        // Ready only while the root config holds no validation messages, which the validators
        // below add.
        return !getConfig().validationMessagesExist();
    }

    public void sendStatusMessage(String message) throws RemoteException
    {
        if (statusListener == null)
        {
            Log.error("Failed to initialize SwitchEntityConfig StatusListener");
        }
        statusListener.sendStatusMessage(message);
    }


    public void setFailJUnit(String failJUnit)
    {
        this.failJUnit = failJUnit;
        // Each call picks the failing action again at random.
        setupJUnitFailure();
    }


    /**
     * Chooses which call to isActionJUnitFailure will fail, based on the number of direct child
     * configs of the root.
     */
    private void setupJUnitFailure()
    {
        Random random = new Random();

        Config config = getConfig();

        // not a good estimate -- could have deep levels of its
        int roughNumber = config.childConfigs.size();

        // With n children, nextInt(n + 1) gives 0..n, and the increment below moves this to
        // 1..n+1; for example, 3 children give a target from 1 to 4.
        actionToFail = random.nextInt(++roughNumber);
        ++actionToFail; // so fail will never be zero
    }

    /**
     * Every call increments actionCnt, and nothing else changes it, so for one configuration at
     * most one call returns true. The first call, with count 0, never fails.
     */
    public boolean isActionJUnitFailure()
    {
        if (isFailJUnit() && actionCnt == actionToFail)
        {
            ++actionCnt;
            return true;
        }
        ++actionCnt;
        return false;
    }

    // **************************************************
    // XML methods
    // **************************************************

    @Override
    public void appendXmlStructure(StringBuffer buffer)
    {
        buffer.append("<switchEntity");
        // The same namespace URI, built from switchType and configCode, is used for xmlns,
        // xmlns:xsi and schemaLocation.
        buffer.append(" xmlns=\"http://com.strata.config." + this.switchType + "." + this.configCode + "\"").append(" xmlns:xsi=\"http://com.strata.config." + this.switchType + "." + this.configCode + "\"").append(" xsi:schemaLocation=\"http://com.strata.config." + this.switchType + "." + this.configCode + "\"");
        buffer.append(">");

        appendBoState(buffer);
        // A null SID is written as the text "null", which setSID skips when reading it back.
        buffer.append("<sid>" + getSID() + "</sid>");
        buffer.append("<configCode>" + configCode + "</configCode>");
        buffer.append("<pkCustomer>" + pkCust + "</pkCustomer>");
        buffer.append("<pkSwitch>" + pkSwitch + "</pkSwitch>");
        buffer.append("<switchID>" + switchID + "</switchID>");
        buffer.append("<description>" + description + "</description>");
        buffer.append("<template>" + template + "</template>");
        if (switchEntitySummary != null)
        {
            buffer.append(switchEntitySummary.toXml());
        }

        // p_config must already be loaded, because it is used directly and not through getConfig.
        p_config.appendXmlStructure(buffer);
        buffer.append("</switchEntity>");
    }

    @Override
    public String getXmlCode()
    {
        // buildConfig uses this tag name to find the element that holds this object's fields.
        return "switchEntity";
    }

    // TODO possibly use this override in the future to
    // fill the configs with defaults
    @Override
    public void determineRequiredConfigs()
    {
    }

    @Override
    public void initializeConfig(Config config)
    {
        super.initializeConfig(config);
        // Registers this object only on the root config, whereas the persistent-store constructor
        // registers it across the whole tree.
        p_config.setConfigManager(this);
    }

    /**
     * Reads the text of the first sid element below node; the exact text "null" leaves the SID
     * unchanged. A missing element throws NullPointerException, and non-numeric text throws
     * NumberFormatException.
     */
    @Override
    void setSID(Node node)
    {
        try
        {
            NodeList sids = XMLUtil.findTags(node, "sid");
            Node sid = sids.item(0);
            sid = sid.getFirstChild();
            String sidValue = sid.getNodeValue();
            if (sidValue != null && !sidValue.equals("null"))
            {
                setSID(new Integer(sidValue));
            }
        }
        catch (XPathExpressionException e)
        {
            Log.error(e, "Invalid");
        }
    }

    /**
     * Same lookup as setSID(Node), but it stores configSID and ignores case when matching "null".
     */
    void setConfigSID(Node node)
    {
        try
        {
            NodeList sids = XMLUtil.findTags(node, "sid");
            Node sid = sids.item(0);
            sid = sid.getFirstChild();
            String sidValue = sid.getNodeValue();
            if (sidValue != null && !sidValue.equalsIgnoreCase("null"))
            {
                configSID = new Integer(sidValue);
            }
        }
        catch (XPathExpressionException e)
        {
            Log.error(e, "Invalid");
        }
    }

    /**
     * For a SwitchEntityConfig it restores BO state, SID, config SID, template, description and
     * pkSwitch from the XML, and then the superclass builds the config for any type.
     */
    @Override
    public void buildConfig(Node node, Config config) throws DOMException, PropertyTypeException, XPathExpressionException
    {
        if (config instanceof SwitchEntityConfig)
        {
            SwitchEntityConfig swEntConfig = (SwitchEntityConfig) config;
            NodeList thisNodes = XMLUtil.findTags(node, swEntConfig.getXmlCode());
            // Elements named after the configCode hold the SID of the inner Config.
            NodeList thisParentNodes = XMLUtil.findTags(node, swEntConfig.configCode);
            swEntConfig.setBoStateFromXML(thisNodes.item(0));
            swEntConfig.setSID(thisNodes.item(0));
            for(int i = 0; i < thisParentNodes.getLength(); i++)
            {
                swEntConfig.setConfigSID(thisParentNodes.item(0));
            }

            NodeList templates = XMLUtil.findTags(thisNodes.item(0), "template");
            Node template = templates.item(0);
            template = template.getFirstChild();
            String templateValue = template.getNodeValue();
            // Passing true sets the storage flags without calling processStorageContainerChange
            // during loading.
            swEntConfig.setTemplate(templateValue, true);

            NodeList descriptions = XMLUtil.findTags(thisNodes.item(0), "description");
            Node description = descriptions.item(0);
            description = description.getFirstChild();
            String descriptionValue = description.getNodeValue();
            swEntConfig.setDescription(descriptionValue);

            NodeList pkSwitches = XMLUtil.findTags(thisNodes.item(0), "pkSwitch");
            Node pkSwitch = pkSwitches.item(0);
            pkSwitch = pkSwitch.getFirstChild();
            String pkSwitchValue = pkSwitch.getNodeValue();
            // parseInt requires a numeric pkSwitch; the text "null" would throw
            // NumberFormatException.
            swEntConfig.setPkSwitch(Integer.parseInt(pkSwitchValue));
        }
        super.buildConfig(node, config);
    }

    public void resetCustomActionsCache()
    {
        customCreateActions = new Hashtable<String, Vector>();
    }

    public void addToPendingPooledResourcesList(PooledResource resource)
    {
        if (!pendingPooledResourcesList.contains(resource))
        {
            pendingPooledResourcesList.add(resource);
        }
    }

    /**
     * Fails when the NUMBCHNL values of all LTDEF rows add up to more than the number of trunk
     * members. For example, rows of 23 and 2 give 25, which is more than 24 members and fails.
     * Exceptions are only logged, and validation then passes.
     */
    private boolean validateNumBChnlsMatchesTRKMEM(Config parentConfig) throws NumberFormatException
    {
        boolean passedValidation = true;
        Config cfg1 = null;
        Config cfg2 = null;

        try
        {
            cfg1 = parentConfig.getChildConfig("TrunkMembersArray");
            int numTrkMems = cfg1.getChildConfigs().size();

            cfg2 = parentConfig.getChildConfig("LTDEFArray");
            List ltdefsList = cfg2.getChildConfigs();
            int numBchnls = 0;
            Config ltdefCfg = null;

            for (int i = 0; i < ltdefsList.size(); i++)
            {
                ltdefCfg = (Config) ltdefsList.get(i);
                numBchnls += Integer.valueOf(ltdefCfg.getPropertyValue("NUMBCHNL")).intValue();
            }
            if (numBchnls > numTrkMems)
            {
                passedValidation = false;
                SystemMessage sysMsg = new SystemMessage("CMD_TRKMEM_NUMBCHANNELS");
                // Messages go to the root config rather than to parentConfig, and that is what
                // isReadyToExecute checks.
                getConfig().addMessage(sysMsg, true);
            }
        }
        catch (NumberFormatException nfe)
        {
            Log.error("An error occured: " + nfe.getMessage());
        }
        catch (Exception e)
        {
            Log.error("An error occured: " + e.getMessage());
        }

        return passedValidation;
    }


    /**
     * Counts LTDATA rows whose OPTION text contains NET_RINGBACK_ON, matching it as a substring,
     * and fails when more than one row has it.
     */
    private boolean validateOnlyOneNetRingbackOnOption(Config parentConfig) throws NumberFormatException
    {
        boolean passedValidation = true;
        Config cfg1 = null;

        try
        {
            cfg1 = parentConfig.getChildConfig("LTDATAArray");
            List ltdataList = cfg1.getChildConfigs();
            int numNetRingbackOnOptions = 0;
            Config ltdataCfg = null;

            for (int i = 0; i < ltdataList.size(); i++)
            {
                ltdataCfg = (Config) ltdataList.get(i);

                // A row with no OPTION value throws here, and the outer catch logs the error and
                // lets validation pass.
                if (ltdataCfg.getPropertyValue("OPTION").contains("NET_RINGBACK_ON"))
                {
                    numNetRingbackOnOptions += 1;
                }
            }

            if (numNetRingbackOnOptions > 1)
            {
                passedValidation = false;
                SystemMessage sysMsg = new SystemMessage("Only the first tuple in LTDATA may be assigned the NET_RINGBACK_ON option. Please remove the others.");
                getConfig().addMessage(sysMsg, true);
            }
        }
        catch (NumberFormatException nfe)
        {
            Log.error("An error occured: " + nfe.getMessage());
        }
        catch (Exception e)
        {
            Log.error("An error occured: " + e.getMessage());
        }

        return passedValidation;
    }

    /**
     * Fails if any LTDEF row has a NUMBCHNL that is not an integer; a null value also fails,
     * because Integer.valueOf(null) throws NumberFormatException. There is no try around the
     * lookup, so parentConfig must have an LTDEFArray.
     */
    private boolean validateLTDEFNumBChnlsLength(Config parentConfig)
    {
        boolean passedValidation = true;
        Config cfg = null;
        int numBchnls = 0;

        cfg = parentConfig.getChildConfig("LTDEFArray");
        List ltdefsList = cfg.getChildConfigs();
        Config ltdefCfg = null;
        String rowIds = "";

        for (int i = 0; i < ltdefsList.size(); i++)
        {
            ltdefCfg = (Config) ltdefsList.get(i);

            try
            {
                numBchnls = Integer.valueOf(ltdefCfg.getPropertyValue("NUMBCHNL"));
            }
            catch (NumberFormatException nfe)
            {
                if (!rowIds.equals(""))
                {
                    rowIds += ",";
                }
                // Row numbers start at 1 and are joined by commas, so bad rows at positions 1 and
                // 3 give "2,4".
                rowIds += (i + 1);
                passedValidation = false;
            }
        }

        if (!passedValidation)
        {
            SystemMessage sysMsg = new SystemMessage("VLD_NUMBCHNL_NUMERIC");
            getConfig().addMessage(sysMsg, true);
        }

        return passedValidation;
    }

    /**
     * Applies only when a new LTID is being added to a trunk group that already maps one. It fails
     * if any new LTDEF row (persistable, not persistent, not deleted) has a matching LTDATA row
     * with NET_RINGBACK_ON, or if checking a row throws.
     */
    private boolean validateNewLtidConditions(Config parentConfig)
    {
        boolean passedValidation = true;

        try
        {
            if (!isAddLtidToExistingTrunkGroupCondition())
            {
                return passedValidation;
            }

            Config cfg = null;

            cfg = parentConfig.getChildConfig("LTDEFArray");
            List ltdefsList = cfg.getChildConfigs();
            Config ltdefCfg = null;
            String rowIds = "";

            for (int i = 0; i < ltdefsList.size(); i++)
            {
                ltdefCfg = (Config) ltdefsList.get(i);
                try
                {
                    if (ltdefCfg.isPersistable() && !ltdefCfg.isPersistent() && !ltdefCfg.isDeleted())
                    {

                        if (netRingBackOnExists(ltdefCfg))
                        {
                            passedValidation = false;
                        }
                    }
                }
                catch (Exception e)
                {
                    passedValidation = false;
                }
            }

            if (!passedValidation)
            {
                SystemMessage sysMsg = new SystemMessage("VLD_NEW_LTID_CONDITION");
                getConfig().addMessage(sysMsg, true);
            }
            else
            {
                // Clear the message once the condition no longer applies.
                getConfig().removeMessage("VLD_NEW_LTID_CONDITION");
            }
        }
        catch (Exception e)
        {
            Log.error("Error in SwitchEntityConfig.validateNewLtidConditions(). ", e.getMessage());
        }

        return passedValidation;
    }

    private boolean netRingBackOnExists(Config ltdefCfg)
    {
        // Goes up from LTDEF to its array and then to that array's owner, to find the LTDATA array
        // that sits beside it.
        Config ltdataArrayCfg = ltdefCfg.getParentConfig().getParentConfig().getChildConfig("LTDATAArray");
        // Slashes become spaces on both sides, so the LTID "1/2" matches "1 2". The first matching
        // LTDATA row that has the option returns true.
        String ltdefLTID = ltdefCfg.getPropertyValue("LTID").replace("/", " ");
        String ltdataLTID = "";

        for (int i = 0; i < ltdataArrayCfg.getChildConfigs().size(); i++)
        {
            Config ltdata = (Config) ltdataArrayCfg.getChildConfigs().get(i);
            ltdataLTID = ltdata.getPropertyValue("LTID").replace("/", " ");
            if (ltdataLTID.equals(ltdefLTID))
            {
                if (ltdata.findConfigAttribute("OPTION").getValue().contains("NET_RINGBACK_ON"))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True only when the trunk group already has an LTID mapped and an LTDEF is being created; a
     * PersisterException is passed on to the caller.
     */
    public boolean isAddLtidToExistingTrunkGroupCondition() throws PersisterException
    {
        try
        {
            if (clliHasMappedLTID())
            {
                if (hasNewLTIDCreateAction())
                {
                    return true;
                }
            }

            return false;
        }
        catch (PersisterException e)
        {
            throw e;
        }
    }
    
    /**
     * With no actions, returns false. For each action on an LTMAP config, it looks at that
     * config's parent array: more than one entry and a non-empty LTID in the first entry means an
     * existing mapping.
     */
    protected boolean clliHasMappedLTID() throws PersisterException
    {
        boolean trunkGroupHasLtidMapped = false;
        
        if(getActions().isEmpty())
            return false;
        

        try
        {
            if (getActions().size() > 0)   // Review actions to see if LTMAP has any children.
            {
                LinkedList<SwitchEntityAction> actions = getActions();
                for (SwitchEntityAction action : actions)
                {
                    Config cfg = (Config) action.getConfig();

                    if ("LTMAP".equals(cfg.getConfigCode()))  // If true, we have an action on LTMAP
                    {
                        
                        Config ltmapArrayCfg = cfg.getParentConfig();
                        
                        // A single LTMAP entry is never treated as an existing mapping, even if it
                        // holds an LTID.
                        if (ltmapArrayCfg.getChildConfigs().size() > 1)
                        {
                            if (!StringUtil.isEmpty(((Config) ltmapArrayCfg.getChildConfigs().get(0)).getPropertyValue("LTID")))
                            {
                                trunkGroupHasLtidMapped = true;
                                break;
                            }
                        }
                    }
                    else
                    {
                        trunkGroupHasLtidMapped = false;
                    }
                }
            }
            else  // No actions. Analyze config to see if LTMAP has any children.
            {
                Config ltmapArrayCfg = p_config.getChildConfig("LTMAPArray");
                
                if (ltmapArrayCfg.getChildConfigs().size() > 1)
                {
                    if (!StringUtil.isEmpty(((Config) ltmapArrayCfg.getChildConfigs().get(0)).getPropertyValue("LTID")))
                    {
                        trunkGroupHasLtidMapped = true;
                    }
                    else
                    {
                        trunkGroupHasLtidMapped = false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.error("Error determining if a TrunkGroup has an existing LTID mapped to it. ", e);
            // Any failure while walking the configs is logged and wrapped in a PersisterException
            // for the caller.
            throw new PersisterException(e);
        }
        return trunkGroupHasLtidMapped;
    }
    
    /**
     * When actions exist, returns true if any action on an LTDEF config is a create. When there
     * are none, it looks for a new LTDEF row (persistable, not persistent, not deleted) in the
     * root config's LTDEFArray.
     */
    protected boolean hasNewLTIDCreateAction() throws PersisterException
    {
        boolean hasNewLTIDCreateAction = false;
        
        try
        {
            if (getActions().size() > 0)   // Review actions to see if an LTDEF is being created.
            {
                LinkedList<SwitchEntityAction> actions = getActions();
                for (SwitchEntityAction action : actions)
                {
                    Config ltdefCfg = (Config) action.getConfig();

                    if ("LTDEF".equals(ltdefCfg.getConfigCode()))  // If true, we have an action on LTDEF
                    {
                        if (action.isCreate())
                        {
                            return true;
                        }
                    }
                }
            }
            else  // No actions. Analyze config to see if LTDEF has any children that are new.
            {
                Config ltdefArrayCfg = p_config.getChildConfig("LTDEFArray");
                Config ltdefCfg = null;

                if (ltdefArrayCfg.getChildConfigs().size() > 0)  // We have at least one LTDEF.
                {
                    for (int i = 0; i < ltdefArrayCfg.getChildConfigs().size(); i++)
                    {
                        ltdefCfg = (Config) ltdefArrayCfg.getChildConfigs().get(i);

                        if (ltdefCfg.isPersistable() && !ltdefCfg.isPersistent() && !ltdefCfg.isDeleted()) // This is a new LTDEF
                        {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.error("Error determining if a TrunkGroup has an existing LTID mapped to it. ", e);
            // The log text repeats the wording from clliHasMappedLTID, but the failure comes from
            // the LTDEF check.
            throw new PersisterException(e);
        }
        return hasNewLTIDCreateAction;
    }
    
    
    public SwitchEntitySummary getSwitchEntitySummary()
    {
        return switchEntitySummary;
    }


}
