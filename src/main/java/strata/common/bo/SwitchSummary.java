/*
 * Carries one switch's identity, software generic, capability flags and settings, all passed to
 * the constructor, and loads heavier data on demand through SwitchManager. Features are fetched
 * from the Switch for pkSwitch and cached two ways: as a list in getSwitchFeatures and as a map
 * keyed by feature code in getSwitchFeatureMap and getFeature. Properties are kept as a
 * name-to-value map that only setProperties fills, so setProperties must run before getProperty.
 * Switch type details are looked up by switchTypeCode through SwitchTypeManager each time they are
 * asked for.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchType;
import strata.pswitch.dms100.feature.SIMRING;
import strata.util.StringUtil;

public class SwitchSummary extends BO
{
    static final long serialVersionUID = 4540295216066399352L;

    public String switchId;

    public String switchName;

    public String switchTypeCode;

    public String swGeneric;

    public Integer pkSwitch;

    public String switchCLLI;

    /**
     * Private, unlike most fields here; it is reached only through the constructor and its getter
     * and setter.
     */
    private int switchMaxOption;

    public String defaultLata;

    public boolean gnfcEnabled;

    public boolean suspEnabled;

    public boolean springEnabled;

    public boolean isSMDRFromSDM;

    public boolean isMessageDeskServiceInterswitch;

    public boolean isOfficeWideCallForwardPrivacy;

    public boolean isOption11Switch;

    public boolean isOmnitronix;

    public boolean isCFXSeparate;

    public boolean isScfCsfDependency;

    public boolean supportsSCAPI;

    public boolean supportsCoreAPI;

    public boolean dnPrMult;

    public Integer configSID;
    
    public boolean isEmulator;
    
    public boolean isCS2100;

    public boolean isUse10DigitDN;
    
    /**
     * Starts as an empty array, so the getter returns a zero-length array until a setter replaces
     * it.
     */
    public Integer[] associatedParentPkSwitches = new Integer[0];     

    public Map<String, Object> switchData;

    /**
     * Space-separated list that getSESMs splits; it is not tied to the separate sesms array below.
     */
    public String SESMs;

    /**
     * Has its own accessors and is never derived from SESMs, nor set by the constructor.
     */
    public String[] sesms;

    /**
     * Never empty after construction, because the constructor falls back to "10000".
     */
    public String ctTimeout; 

    public String getCtTimeout() {
        return ctTimeout;
    }

    public void setCtTimeout(String ctTimeout) {
        this.ctTimeout = ctTimeout;
    }

    /**
     * Cache built by createSwitchFeatureMap or supplied by setSwitchFeatures; an empty map counts
     * as not loaded.
     */
    private Map<String, SwitchFeature> switchFeatureMap;

    /**
     * Filled on the first call to getSwitchFeatures and then reused, separately from
     * switchFeatureMap.
     */
    private List switchFeatures; // cache all features

    /**
     * Property name to value, rebuilt by setProperties; it stays null until that method is called.
     */
    private Map<String, String> propertiesMap;

    public SwitchSummary(String switchId, String switchTypeCode, String swGeneric,
            Integer pkSwitch, String switchCLLI, String switchName, int switchMaxOption,
            String defaultLata, boolean gnfcEnabled, boolean suspEnabled, boolean springEnabled, 
            boolean isSMDRFromSDM, boolean isMessageDeskServiceInterswitch, 
            boolean isOfficeWideCallForwardPrivacy, boolean isOption11Switch, 
            boolean isOmnitronix, boolean isCFXSeparate, boolean isScfCsfDependency,
            boolean supportsSCAPI, boolean supportsCoreAPI, boolean dnPrMult, 
            Integer configSID, boolean isEmulator, String SESMs, String coreTableTimeout, boolean isCS2100)
    {
        super();
        this.switchId = switchId;
        this.switchTypeCode = switchTypeCode;
        this.swGeneric = swGeneric;
        this.pkSwitch = pkSwitch;
        this.switchName = switchName;
        this.switchCLLI = switchCLLI;
        this.switchMaxOption = switchMaxOption;
        this.defaultLata = defaultLata;
        this.gnfcEnabled = gnfcEnabled;
        this.suspEnabled = suspEnabled;
        this.springEnabled = springEnabled;
        this.isSMDRFromSDM = isSMDRFromSDM;
        this.isMessageDeskServiceInterswitch = isMessageDeskServiceInterswitch;
        this.isOfficeWideCallForwardPrivacy = isOfficeWideCallForwardPrivacy;
        this.isOption11Switch = isOption11Switch;
        this.isOmnitronix = isOmnitronix;
        this.isCFXSeparate = isCFXSeparate;
        this.isScfCsfDependency = isScfCsfDependency;
        this.supportsSCAPI = supportsSCAPI;
        this.supportsCoreAPI = supportsCoreAPI;
        this.dnPrMult = dnPrMult;
        this.configSID = configSID;
        this.isEmulator = isEmulator;
        this.SESMs = SESMs;
        // A null or empty coreTableTimeout (as StringUtil.isEmpty judges it) becomes "10000"; any
        // other value, such as "5000", is kept as given. sesms, switchData and
        // associatedParentPkSwitches are left at their field defaults here.
        if(StringUtil.isEmpty(coreTableTimeout))
            ctTimeout = "10000";
        else
            ctTimeout = coreTableTimeout;
        this.isCS2100 = isCS2100;
    }

    /**
     * Returns the switch generic.
     * 
     * @return swGeneric
     */
    public String getSwitchGeneric()
    {
        return swGeneric;
    }

    /**
     * Returns the switch sid
     * 
     * @return pkSwitch
     */
    public Integer getPkSwitch()
    {
        return pkSwitch;
    }

    /**
     * Returns the switch switchId
     * 
     * @return switchId
     */
    public String getSwitchId()
    {
        return switchId;
    }

    /**
     * Returns the switch name
     * 
     * @return switchName
     */
    public String getSwitchName()
    {
        return switchName;
    }

    /**
     * Returns the switch type code
     * 
     * @return switchTypeCode
     */
    public String getSwitchTypeCode()
    {
        return switchTypeCode;
    }

    @Override
    public String toString()
    {
        return "SwitchSummary: " + switchId + "(" + pkSwitch + "):" + switchTypeCode
                + ":" + swGeneric;
    }

    /**
     * Returns the switch features keyed by feature code, loading them from
     * the switch when the map is empty.
     */
    public Map getSwitchFeatureMap()
    {

        // Only a non-empty cache is returned, so a switch with no features goes back to
        // SwitchManager on every call.
        if (switchFeatureMap != null && switchFeatureMap.size() > 0)
        {
            return switchFeatureMap;
        }

        try
        {
            Switch mySwitch = SwitchManager.getSwitchManager().getSwitch(pkSwitch);
            // Replaces the cached map wholesale with one built from the switch's current features.
            createSwitchFeatureMap(mySwitch.getSwitchFeatures());
        }
        catch (UnknownSwitch unknownSwitch)
        {
            Log.error(unknownSwitch);
            // The empty map is returned without being cached, so the next call tries the lookup
            // again.
            return new HashMap();
        }

        return switchFeatureMap;
    }

    /**
     * This returns the SwitchFeatures for this switch
     * 
     * @return the list of switch features
     */
    public List getSwitchFeatures()
    {

        // Unlike the map, this cache is kept once set, even if the list is empty.
        if (switchFeatures == null)
        {
            switchFeatures = getSwitch().getSwitchFeatures();
        }

        return switchFeatures;
    }

    public Switch getSwitch()
    {
        try
        {
            // Asks SwitchManager for the switch on every call; nothing is cached here.
            Switch proxiedSwitch = SwitchManager.getSwitchManager()
                    .getSwitch(pkSwitch);
            return proxiedSwitch;
        }
        catch (UnknownSwitch unknownSwitch)
        {
            Log.error(unknownSwitch);
            // An unknown pkSwitch is logged and turned into null, so callers of getSwitch must
            // handle null.
            return null;
		}
    }

    /**
     * Set the switch features map
     * 
     * @param switchFeatures
     */
    public void setSwitchFeatures(Map<String, SwitchFeature> switchFeatures)
    {
        // A non-empty map set here is returned by getSwitchFeatureMap without any SwitchManager
        // lookup.
        switchFeatureMap = (Map<String, SwitchFeature>) switchFeatures;
    }

    /**
     * Creates a map of switch features keyed by the Feature Code with its
     * SwitchFeature associated with it as the value
     * 
     * @param swFeatCol
     */
    public void createSwitchFeatureMap(BOCollection swFeatCol)
    {
        // A new map is built on each call, discarding features cached earlier.
        switchFeatureMap = new HashMap<String, SwitchFeature>();
        for (int i = 0; i < swFeatCol.size(); i++)
        {
            SwitchFeature swFeat = (SwitchFeature) swFeatCol.get(i);

            // When two features share a feature code, the later one in the collection replaces the
            // earlier.
            switchFeatureMap.put(swFeat.getKey().featureCode, swFeat);
        }
    }

    /**
     * Returns a <code>SwitchFeature</code> instance for the given
     * <code>featureCode</code> or <code>null</code> if not found
     * 
     * @see Map#get(Object)
     */
    public SwitchFeature getFeature(String featureCode)
    {
        // May trigger the load in getSwitchFeatureMap; gives null when the code is absent or the
        // switch could not be found.
        return (SwitchFeature) (getSwitchFeatureMap()).get(featureCode);
    }

    public SwitchType getSwitchType()
    {
        // Fetched from SwitchTypeManager on each call, using the current switchTypeCode.
        return (SwitchType) SwitchTypeManager.getSwitchType(switchTypeCode);
    }

    public String getSwitchCLLI()
    {
        return switchCLLI;
    }

    public int getSwitchMaxOption()
    {
        return switchMaxOption;
    }

    public void setSwitchCLLI(String string)
    {
        switchCLLI = string;
    }

    public void setSwitchMaxOption(int integer)
    {
        switchMaxOption = integer;
    }

    public String getDefaultLata()
    {
        return defaultLata;
    }

    public void setDefaultLata(String string)
    {
        defaultLata = string;
    }

    public String[] getSESMs()
    {
        // Splits on each single space, so "A B" gives {"A","B"} while "A  B" gives {"A","","B"}.
        return SESMs.split(" ");
    }

    public void setSESMs(String string)
    {
        SESMs = string;
    }

    public boolean isGNFCEnabled()
    {
        return gnfcEnabled;
    }

    public void setGNFCEnabled(boolean gnfcEnabled)
    {
        this.gnfcEnabled = gnfcEnabled;
    }

    public boolean isSUSPEnabled()
    {
        return suspEnabled;
    }

    public void setSUSPEnabled(boolean suspEnabled)
    {
        this.suspEnabled = suspEnabled;
    }

    public boolean isSPRINGEnabled()
    {
        return springEnabled;
    }

    public void setSPRINGEnabled(boolean springEnabled)
    {
        this.springEnabled = springEnabled;
    }

    public boolean isSMDRFromSDM()
    {
        return isSMDRFromSDM;
    }

    public void setSMDRFromSDM(boolean val)
    {
        isSMDRFromSDM = val;
    }

    public boolean isOption11Switch()
    {
        return isOption11Switch;
    }

    public void setOption11Switch(boolean val)
    {
        isOption11Switch = val;
    }

    public boolean isOmnitronix()
    {
        return isOmnitronix;
    }

    public void setOmnitronix(boolean val)
    {
        isOmnitronix = val;
    }

    public boolean isCFXSeparate()
    {
        return isCFXSeparate;
    }

    public void setCFXSeparate(boolean val)
    {
        isCFXSeparate = val;
    }

    public boolean isScfCsfDependency()
    {
        return isScfCsfDependency;
    }

    /**
     * An overload of the getter name that takes a boolean and acts as the setter.
     */
    public void isScfCsfDependency(boolean val)
    {
        isScfCsfDependency = val;
    }

    public boolean supportsSCAPI()
    {
        return supportsSCAPI;
    }

    public boolean isDnPrMultEnabled()
    {
        return dnPrMult;
    }

    public void setSupportsSCAPI(boolean val)
    {
        supportsSCAPI = val;
    }

    public boolean supportsCoreAPI()
    {
        return supportsCoreAPI;
    }

    public void setSupportsCoreAPI(boolean val)
    {
        supportsCoreAPI = val;
    }

    public String getProperty(String key)
    {
        // Gives null for a name that was not among the properties passed to setProperties.
        return (String)propertiesMap.get(key);
    }

    public Integer getConfigSID()
    {
        return configSID;
    }

    public void setProperties(Map inputMap)
    {
        // Replaces any earlier map; only the values of inputMap are read, each cast to
        // SwitchProperty, and its keys are ignored.
        propertiesMap = new HashMap<String, String>();
        Iterator i = inputMap.values().iterator();
        while(i.hasNext())
        {
            SwitchProperty p = (SwitchProperty)i.next();
            // getValue turns a null value into "", so a property without a value maps to "" rather
            // than null; on a repeated name the last one iterated wins.
            propertiesMap.put(p.getName(), p.getValue());
        }
    }

    public boolean isEmulator()
    {
        return isEmulator;
    }
    
    public boolean isVoiceMailServer()
    {
        // True only when the switch type, read as SwitchTypeBO, has category code "VOICE_MAIL".
        return ((SwitchTypeBO)getSwitchType()).categoryCode.equals("VOICE_MAIL");
    }

    public String[] getSesms() {
        return sesms;
    }

    public void setSesms(String[] sesms) {
        this.sesms = sesms;
    }

    public void setisOfficeWideCallForwardPrivacy (boolean isOfficeWideCallForwardPrivacy)
    {
        this.isOfficeWideCallForwardPrivacy = isOfficeWideCallForwardPrivacy;
    }
    
    public boolean isOfficeWideCallForwardPrivacy ()
    {
        return this.isOfficeWideCallForwardPrivacy;
    }
    
    public void setisMessageDeskServiceInterswitch (boolean isMessageDeskServiceInterswitch)
    {
        this.isMessageDeskServiceInterswitch = isMessageDeskServiceInterswitch;
    }
    
    public boolean isMessageDeskServiceInterswitch()
    {
        return this.isMessageDeskServiceInterswitch;
    }
    
    public Integer[] getAssociatedParentPkSwitches() {
        return associatedParentPkSwitches;
    }

    public void setAssociatedParentPkSwitches(Integer[] associatedParentPkSwitches) {
        this.associatedParentPkSwitches = associatedParentPkSwitches;
    }

    public Map<String, Object> getSwitchData() {
        return switchData;
    }

    public void setSwitchData(Map<String, Object> switchData) {
        this.switchData = switchData;
    }

    public boolean isCS2100()
    {
        return isCS2100;
    }

    public boolean isSimRingBlockUserControlEnabled()
    {
        // Asks SIMRING with this switch's pkSwitch each time; nothing is stored here.
        return SIMRING.isBlockUserControlsEnabled(pkSwitch);
    }
}
