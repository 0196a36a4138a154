/*
 * Holds advanced station-search criteria: station types, models and line classes, SIP device
 * attributes, feature prompts, custom properties and several group maps. It also holds operation
 * codes and four include flags. It is bound to a StationFindCriteria, which supplies the switch
 * type, switch and customer keys; the lookup methods use these to fetch candidate features,
 * station types and models from the managers. Callers fill criteria through the add and set
 * methods. isLoaded reports whether any criterion is present, reset restores the defaults, and
 * copy builds an independent query. The setters keep the caller's collection object itself, so
 * later changes by the caller show through here.
 */
package strata.common.service.sa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strata.common.bo.SwitchTypeBO;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.service.admin.AdminManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Feature;
import strata.util.Filter;

public class AdvancedStationQuery implements Serializable {
	/**
	 * Custom property name mapped to a list of values. copy casts each key and each value to
	 * String, so entries must have that shape.
	 */
	private Map customPropertiesMap = new Hashtable();
	/**
	 * Feature key mapped to a map of prompt name to a List of values. copy rebuilds both levels
	 * and casts the inner values to List.
	 */
	private Map featurePromptMap = new Hashtable();
	private Map cfgMap = new Hashtable();
	private Map bfgMap = new Hashtable();
	private Map clusterMap = new Hashtable();
	private Map mlhgMap = new Hashtable();
	private List stTypeList = new ArrayList(); // the query should look for these types
	private List stModelList = new ArrayList(); // the query should look for these models
	private List ltClassList = new ArrayList(); //the query should look for these lineclasses
	private List sipDeviceModelList = new ArrayList();
	/**
	 * Template name mapped to its SID. addSIPDeviceTemplate keeps the first SID given for a name.
	 */
	private HashMap sipDeviceTemplateMap = new HashMap();
	private List sipDeviceVendorList = new ArrayList();
	private List sipDeviceFirmwareVersionList =new ArrayList();
	private Map vfpMap = new HashMap();
	/**
	 * The three operation codes start at AND, and reset returns them there. The setters accept any
	 * int, not only the four constants declared below.
	 */
	private int featureOperationCode = AND;
	private int sipDeviceOperationCode = AND;
	private int customPropertyOperationCode = AND;
	private String sipDevicesUserProfilesSearchOption;
	public static final int AND = 1;
	public static final int OR = 2;
	public static final int AND_NOT = 3;
	public static final int OR_NOT = 4;
	/**
	 * All four flags start true, reset sets them true again, and copy carries them over as they
	 * are.
	 */
	private boolean swapEnabled = true; //the query should look for this swap enabled
	private boolean notSwapEnabled = true; //the query should look for this not swap enabled
	private boolean modifiable = true; //the query should look for this modifiable
	private boolean notModifiable = true; //the query should look for this not modifiable
	private StationFindCriteria sfc;

	public AdvancedStationQuery(StationFindCriteria sfc) {
		this.sfc = sfc;
		// The search option is inherited from the query already held by sfc when that option is
		// non-empty, and otherwise defaults to BOTH. The inherited option must not be null,
		// because isEmpty is called on it.
		if(sfc.getAdvancedStationQuery() != null && !sfc.getAdvancedStationQuery().getSipDevicesUserProfilesSearchOption().isEmpty())
			sipDevicesUserProfilesSearchOption = sfc.getAdvancedStationQuery().getSipDevicesUserProfilesSearchOption();
		else
			sipDevicesUserProfilesSearchOption = SipDevicesUserProfilesOption.BOTH.toString(); 
	}
	
	public int getFeatureOperationCode() {
		return featureOperationCode;
	}
	
	public void setSIPDeviceOperationCode(int opCode) {
		sipDeviceOperationCode = opCode;
	}
	
	public int getSIPDeviceOperationCode() {
		return sipDeviceOperationCode;
	}

	public void setFeatureOperationCode(int opCode) {
		featureOperationCode = opCode;
	}

	public void setFeaturePromptMap(Map featurePrompts) {
		featurePromptMap = featurePrompts;
	}
	
	public Map getFeaturePromptMap(){
	    return featurePromptMap;
	}

	public Map getConfigGroupMap() {
		return cfgMap;
	}

	public Map getBFGMap() {
		return bfgMap;
	}

	public Map getClusterMap() {
		return clusterMap;
	}
	
	public Map getMLHGMap() {
		return mlhgMap;
	}

	public void setConfigGroupMap(Map cfgMap) {
		this.cfgMap = cfgMap;
	}

	public void setBFGMap(Map bfgMap) {
		this.bfgMap = bfgMap;
	}

	public void setClusterMap(Map clusterMap) {
		this.clusterMap = clusterMap;
	}
	
	public void setMLHGMap(Map mlhgMap) {
		this.mlhgMap = mlhgMap;
	}
	
	public void setStationTypesToQuery(List stTypes) {
		stTypeList = stTypes;
	}

	public List getStationTypesToQuery() {
		return stTypeList;
	}

	public void setLTClassesToQuery(List ltClasses) {
		ltClassList = ltClasses;
	}

	public List getLTClassesToQuery() {
		return ltClassList;
	}

	public void setStationModelsToQuery(List stModels) {
		stModelList = stModels;
	}

	public List getStationModelsToQuery() {
		return stModelList;
	}
	
	public void setVFPMap(Map vmap) {
		vfpMap = vmap;
	}

	public Map getVFPMap() {
		return vfpMap;
	}


	/**
	 * Adds a code only if it is not already present, so the list behaves as a set; each check is a
	 * linear equals scan. The other add methods follow the same rule.
	 */
	public void addStationModel(String modelCode){
		if(!stModelList.contains(modelCode)){
			stModelList.add(modelCode);
		}
	}
	public void addStationType(String typeCode){
		if(!stTypeList.contains(typeCode)){
			stTypeList.add(typeCode);
		}
	}

	public void addLTClass(String ltClassCode){
		if(!ltClassList.contains(ltClassCode)){
			ltClassList.add(ltClassCode);
		}
	}
	public void addDeviceModel(String model){
		if(!sipDeviceModelList.contains(model)){
			sipDeviceModelList.add(model);
		}
	}

	/**
	 * A template name already present keeps its first SID, so a later call with a different SID is
	 * ignored.
	 */
	public void addSIPDeviceTemplate(String templateName, Integer devTemplateSID){
		if(!sipDeviceTemplateMap.containsKey(templateName)){
			sipDeviceTemplateMap.put(templateName, devTemplateSID);
		}
	}

	public void addSIPDeviceVendor(String vendor){
		if(!sipDeviceVendorList.contains(vendor)){
			sipDeviceVendorList.add(vendor);
		}
	}

	public void addSIPDeviceFirmwareVersion(String aVersion){
		if(!sipDeviceFirmwareVersionList.contains(aVersion)){
			sipDeviceFirmwareVersionList.add(aVersion);
		}
	}

	/**
	 * Returns the same live list as getSipDeviceFirmwareVersionList.
	 */
	public List getSIPDeviceFirmwareVersions() {
		return sipDeviceFirmwareVersionList;
	}

    /**
     * @return all SW features from the features restrictions.
     */
    public Collection getFeatureList() {
        // Without a switch type code or a customer key, an empty list is returned. The switch key
        // itself is not checked here.
        if (sfc.getSwitchTypeCode() == null || sfc.getPkCustomer()==null)
            return new ArrayList();
        // Feature codes in the customer's restriction set for sfc's switch. The variable is final
        // so the anonymous filter can read it.
        final Set customerFeatures = 
         AdminManager.getAdminManager().getFeatureRestrictionList(sfc.getPkCustomer(), sfc.getPkSwitch());
        // Keeps only the switch features whose code is in that set. Each candidate object is cast
        // to Feature.
        Filter filter = new Filter() {
            public boolean meetsCriteria(Object o) {
                Feature f = (Feature) o;
                return customerFeatures.contains(f.getFeatureCode());
            }
        };
        return SwitchManager.getSwitchManager().getFeatureList(sfc.getPkSwitch(), filter);
    }

    public Collection getStationTypes() {
        // Returns an empty list when no switch type code is set.
        if (sfc.getSwitchTypeCode() == null)
            return new ArrayList();
        SwitchTypeBO swType = SwitchTypeManager.getSwitchType(sfc.getSwitchTypeCode());
        // Returns the switch-type object's own stationTypes collection directly rather than
        // building a new one.
        return swType.stationTypes;
    }

    public Collection getStationModels() {
        if (sfc.getSwitchTypeCode() == null)
            return new ArrayList();
        Integer pkCust = sfc.getPkCustomer();
        Integer serviceProviderID = null;
        // The service provider is looked up only when a customer key is present.
        if (pkCust != null)
            serviceProviderID = AdminManager.getAdminManager().getServiceProviderOfCustomer(pkCust);
        // With no provider, either because there is no customer or because the lookup returned
        // null, the switch-type-only overload is used; otherwise the provider-specific one is
        // used.
        if (serviceProviderID == null) {
            return SwitchTypeManager.getStationModels(sfc.getSwitchTypeCode());
        } else {
            return SwitchTypeManager.getStationModels(sfc.getSwitchTypeCode(), serviceProviderID);
        }
    }

	public boolean isModifiable() {
		return modifiable;
	}

	public void setModifiable(boolean modifyable) {
		this.modifiable = modifyable;
	}

	public boolean isNotModifiable() {
		return notModifiable;
	}

	public void setNotModifiable(boolean notModifyable) {
		this.notModifiable = notModifyable;
	}
	
	public boolean isNotSwapEnabled() {
		return notSwapEnabled;
	}

	public void setNotSwapEnabled(boolean notSwappable) {
		this.notSwapEnabled = notSwappable;
	}

	public boolean isSwapEnabled() {
		return swapEnabled;
	}

	public void setSwapEnabled(boolean swappable) {
		this.swapEnabled = swappable;
	}

	public StationFindCriteria getSFC() {
		return sfc;
	}

    /**
     *  @return the sipDevicesUserProfilesSearchOption
     */
    public String getSipDevicesUserProfilesSearchOption() {
        return sipDevicesUserProfilesSearchOption;
    }

    /**
     *  @param sipDevicesUserProfilesSearchOption the sipDevicesUserProfilesSearchOption to set
     */
    public void setSipDevicesUserProfilesSearchOption(String sipDevicesUserProfilesSearchOption) {
        this.sipDevicesUserProfilesSearchOption = sipDevicesUserProfilesSearchOption;
    }

	/**
	 * Returns a copy of this query.
	 */
	public AdvancedStationQuery copy(){
	    // The search option is not copied from this object: the constructor takes it from the
	    // query held by sfc, so it matches this query only when sfc holds this one.
	    AdvancedStationQuery toReturn = new AdvancedStationQuery(sfc);
	    Hashtable featuresHashtable = new Hashtable();
	    Iterator features = this.featurePromptMap.keySet().iterator();
	    // Rebuilds two levels, a new map per feature and a new ArrayList per prompt. Editing the
	    // copy's prompt lists therefore leaves this query's lists untouched.
	    while(features.hasNext()){
		String feature = (String)features.next();
		Map existPrmts = (Map)this.featurePromptMap.get(feature);
		Hashtable prompts = new Hashtable();
		Iterator prmtIter = existPrmts.keySet().iterator();
		while(prmtIter.hasNext()){
		    String promptName = (String)prmtIter.next();
		    prompts.put(promptName, new ArrayList((List)existPrmts.get(promptName)));
		}
		featuresHashtable.put(feature, prompts);
	    }
	    Hashtable customPropertiesHashtable = new Hashtable();
	    Iterator customProperties = this.customPropertiesMap.keySet().iterator();
	    while(customProperties.hasNext()){
	    	String customProperty = (String)customProperties.next();
	    	List existingValues = (List)this.customPropertiesMap.get(customProperty);
	    	ArrayList values = new ArrayList();
	    	Iterator i = existingValues.iterator();
	    	while(i.hasNext()){
	    		// Each custom property value is cast to String, so a non-String value throws
	    		// ClassCastException here.
	    		String value = (String)i.next();
	    		values.add(value);
	    	}
	    	customPropertiesHashtable.put(customProperty, values);
	    }
	    toReturn.setFeaturePromptMap(featuresHashtable);
	    toReturn.setCustomPropertiesMap(customPropertiesHashtable);
	    toReturn.setSwapEnabled(this.swapEnabled);
	    toReturn.setNotSwapEnabled(this.notSwapEnabled);
	    toReturn.setModifiable(this.modifiable);
	    toReturn.setNotModifiable(this.notModifiable);
	    // The flat lists and the template map get new containers holding the same elements, so
	    // only the containers are independent.
	    toReturn.setStationModelsToQuery(new ArrayList(this.stModelList));
	    toReturn.setStationTypesToQuery(new ArrayList(this.stTypeList));
	    toReturn.setLTClassesToQuery(new ArrayList(this.ltClassList));
    	toReturn.setSipDeviceModelList(new ArrayList(this.sipDeviceModelList));
    	toReturn.setSipDeviceTemplateMap(new HashMap(this.sipDeviceTemplateMap));
    	toReturn.setSipDeviceVendorList(new ArrayList(sipDeviceVendorList));
    	toReturn.setSipDeviceFirmwareVersionList(new ArrayList(sipDeviceFirmwareVersionList));
	    // These five maps become Hashtables in the copy whatever their original type. Hashtable
	    // rejects null keys and values, so a source map holding a null makes copy throw
	    // NullPointerException.
	    toReturn.setVFPMap(new Hashtable(this.vfpMap));
	    toReturn.setConfigGroupMap(new Hashtable(this.cfgMap));
	    toReturn.setBFGMap(new Hashtable(this.bfgMap));
	    toReturn.setClusterMap(new Hashtable(this.clusterMap));
	    toReturn.setMLHGMap(new Hashtable(this.mlhgMap));
	    toReturn.setFeatureOperationCode(getFeatureOperationCode());
	    toReturn.setSIPDeviceOperationCode(getSIPDeviceOperationCode());
	    toReturn.setCustomPropertyOperationCode(this.getCustomPropertyOperationCode());
	    return toReturn;
	}
	
	/**
	 * Returns true if any of the criteria lists or maps is non-empty, false otherwise.
	 */
	public boolean isLoaded(){
		// Only collection sizes count. The operation codes and the four flags are ignored, so a
		// query with only flags changed reports false.
		return 
			this.featurePromptMap.size() > 0 || 
			this.customPropertiesMap.size() > 0 ||
			this.stModelList.size() > 0 || 
			this.stTypeList.size() > 0 || 
			this.cfgMap.size() > 0 || 
			this.bfgMap.size() > 0 || 
			this.clusterMap.size() > 0 || 
			this.ltClassList.size() > 0 || 
			this.sipDeviceModelList.size() > 0 ||
			this.sipDeviceTemplateMap.size() > 0 ||
			this.sipDeviceVendorList.size() > 0 ||
			this.sipDeviceFirmwareVersionList.size() > 0 ||
			this.mlhgMap.size() > 0 ||
			this.vfpMap.size() > 0;
	}
	
	public void reset() {
	    // Operation codes and flags return to their field defaults. sfc and the search option are
	    // left as they are.
	    this.setFeatureOperationCode(AND);
	    this.setSIPDeviceOperationCode(AND);
	    this.setCustomPropertyOperationCode(AND);
	    // Collections are cleared in place rather than replaced, so any caller still holding one,
	    // through a getter or a setter, sees it emptied too.
	    this.featurePromptMap.clear();
	    this.customPropertiesMap.clear();
	    this.stModelList.clear();
	    this.stTypeList.clear();
	    this.ltClassList.clear();
	    this.sipDeviceModelList.clear();
	    this.sipDeviceTemplateMap.clear();
	    this.sipDeviceVendorList.clear();
	    this.sipDeviceFirmwareVersionList.clear();
	    this.vfpMap.clear();
	    this.cfgMap.clear();
	    this.bfgMap.clear();
	    this.clusterMap.clear();
	    this.mlhgMap.clear();
	    this.swapEnabled = true;
	    this.notSwapEnabled = true;
	    this.modifiable = true;
	    this.notModifiable = true;
	}

	public Map getCustomPropertiesMap() {
		return customPropertiesMap;
	}

	public void setCustomPropertiesMap(Map customPropertiesMap) {
		this.customPropertiesMap = customPropertiesMap;
	}

	public int getCustomPropertyOperationCode() {
		return customPropertyOperationCode;
	}

	public void setCustomPropertyOperationCode(int customPropertyOperationCode) {
		this.customPropertyOperationCode = customPropertyOperationCode;
	}

	public List getSipDeviceModelList() {
		return sipDeviceModelList;
	}

	public void setSipDeviceModelList(List sipDeviceModelList) {
		this.sipDeviceModelList = sipDeviceModelList;
	}

	public HashMap getSipDeviceTemplateMap() {
		return sipDeviceTemplateMap;
	}

	public void setSipDeviceTemplateMap(HashMap sipDeviceTemplateMap) {
		this.sipDeviceTemplateMap = sipDeviceTemplateMap;
	}

	public List getSipDeviceVendorList() {
		return sipDeviceVendorList;
	}

	public void setSipDeviceVendorList(List sipDeviceVendorList) {
		this.sipDeviceVendorList = sipDeviceVendorList;
	}

	public List getSipDeviceFirmwareVersionList() {
		return sipDeviceFirmwareVersionList;
	}

	public void setSipDeviceFirmwareVersionList(List firmVerList) {
		this.sipDeviceFirmwareVersionList = firmVerList;
	}
}
