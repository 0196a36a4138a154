package strata.common.service.switchtype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigDef;
import strata.common.bo.ExtensionModuleType;
import strata.common.bo.Feature;
import strata.common.bo.GroupType;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchGeneric;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.ItemNotFoundException;
import strata.common.service.admin.AdminManager;
import strata.util.Filter;

/**
 * A index of a SwitchType object.
 */
public class SwitchTypeIndex implements Serializable{
	static final long serialVersionUID = -787070801683565482L;

	protected SwitchTypeBO switchType;

	protected Map switchGenerics;

	protected Map extensionModules;

	protected Map stationTypes;

	/**
	 * Unlike the other maps, this one is public and unsorted, and addFeatureIndex can add to it
	 * after construction.
	 */
	public Map features;

	protected Map featureCategories;

	protected Map groupTypes;

	protected Map configDefs;

	/**
	 * Every lookup map is filled once here from the switch type's collections. Within each map a
	 * repeated code keeps the last entry.
	 */
	public SwitchTypeIndex(SwitchTypeBO st) {

		this.switchType = st;

		switchGenerics = new TreeMap();
		Iterator genIter = st.switchGenerics.iterator();
		while (genIter.hasNext()) {
			SwitchGeneric g = (SwitchGeneric) genIter.next();
			switchGenerics.put(g.getKey().generic, g);
		}

		extensionModules = new TreeMap();
		Iterator extIter = st.extensionModules.iterator();
		while (extIter.hasNext()) {
			ExtensionModuleType e = (ExtensionModuleType) extIter.next();
			extensionModules.put(e.getCode(), e);
		}

		stationTypes = new TreeMap();
		Iterator stIter = st.stationTypes.iterator();
		while (stIter.hasNext()) {
			StationType s = (StationType) stIter.next();
			StationTypeIndex stIndex = new StationTypeIndex(s);
			stationTypes.put(s.getKey().stationTypeCode, stIndex);
		}

		features = new HashMap();
		Iterator featIter = st.features.iterator();
		while (featIter.hasNext()) {
			Feature f = (Feature) featIter.next();
			// Each FeatureIndex scans the whole switch type for its incompatibilities and
			// category, so building them all is quadratic in size.
			FeatureIndex ftIndex = new FeatureIndex(st, f);
			features.put(f.getKey().featureCode, ftIndex);
		}
		
		groupTypes = new TreeMap();
		Iterator grpIter = st.groupTypes.iterator();
		while (grpIter.hasNext()) {
		    GroupType grpType = (GroupType) grpIter.next();
		    GroupTypeIndex grpTypeIndex = new GroupTypeIndex(st, grpType);
		    groupTypes.put(grpType.getKey().groupTypeCode, grpTypeIndex);
		}
		
		configDefs = new TreeMap();
        Iterator cfgIter = st.configDefs.iterator();
        while (cfgIter.hasNext()) {
            ConfigDef cfgDef = (ConfigDef) cfgIter.next();
            addConfigDef(cfgDef);
        }

		
	}
	
	/**
	 * Registers the def and all its descendants flat by config code, so getConfigDefIndex finds
	 * children directly. A child reusing a code replaces the earlier entry, and the child links
	 * must not form a cycle, or this recurses without end.
	 */
	public void addConfigDef(ConfigDef configDef) {
	    ConfigDefIndex cfgDefIdx = new ConfigDefIndex(configDef);
	    configDefs.put(configDef.getConfigCode(), cfgDefIdx);
	    Iterator childIter = configDef.getChildConfigDefs().iterator();
	    while (childIter.hasNext()) {
	        ConfigDef childDef = (ConfigDef) childIter.next();
	        addConfigDef(childDef);
	    }
	}

	/**
	 * @return The switch type associated with this index.
	 */
	public SwitchTypeBO getSwitchType(){
		return switchType;
	}
	
	/* Returns the FeatureIndex for the given feature name
	 * 
	 * @param featureName - Code of the feature to look up
	 * @return Returns the index reference to the feature
	 */
	public FeatureIndex getFeatureIndex(String featureName) {
		// An unknown code throws ItemNotFoundException rather than returning null.
		FeatureIndex ret = (FeatureIndex)features.get(featureName);
		if (ret == null)
		    throw new ItemNotFoundException("Feature", featureName);
		return ret;
	}

    public StationTypeIndex getStationTypeIndex(String stationTypeName){
		StationTypeIndex sti = (StationTypeIndex)stationTypes.get(stationTypeName);
		if (sti == null) {
		    throw new ItemNotFoundException("Station type", stationTypeName);
		}
		return sti;
	}

	public GroupTypeIndex getGroupTypeIndex(String groupTypeCode){
		GroupTypeIndex grpTypeIndex = (GroupTypeIndex)groupTypes.get(groupTypeCode);
		if (grpTypeIndex == null) {
		    throw new ItemNotFoundException("Group Type", groupTypeCode);
		}
		return grpTypeIndex;
	}
	
    public ConfigDefIndex getConfigDefIndex(String configCode){
		ConfigDefIndex index = (ConfigDefIndex)configDefs.get(configCode);
		if (index == null) {
		    throw new ItemNotFoundException("Config Def", configCode);
		}
		return index;
	}
	
	
	/**
	 * Returns the StationType object for a given Station Type Code
	 * 
	 * @param stationTypeName - Station type code
	 * @return Returns the StationType object of the given type
	 */
	public StationType getStationType(String stationTypeName){
		StationTypeIndex sti = getStationTypeIndex(stationTypeName);
		return sti.getStationType();
	}

	/**
	 * Returns a fresh Vector holding only supported features, in the switch type's order.
	 */
	public Collection getFeatureList() {
		Collection c = switchType.features;
		Vector newList = new Vector();
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			Feature f = (Feature) iter.next();
			if (f.supported) newList.add(f);
		}
		return newList;
	}
	
	/**
	 * This method returns the complete list of features for a particular switch, 
	 * including the ones marked as "not supported."
	 * @return Collection of features for this switch type, including non-supported features.
	 */
	public Collection getCompleteFeatureList() {
		// This is the switch type's own collection, so changes to it alter the switch type.
		return switchType.features;
	}

	public Collection getFeatureList(Filter filter) {
		Collection c = switchType.features;
		Vector newList = new Vector();
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			Feature f = (Feature) iter.next();
			// A feature must both pass the filter and be supported.
			if (filter.meetsCriteria(f) && f.isSupported()) newList.add(f);
		}
		return newList;
	}
	public Collection getAllConfigDefs() {
	    // This holds only the top-level defs. Children indexed by addConfigDef are not included.
	    return switchType.configDefs;
	}

	/**
	 * The filter sees only top-level defs, never their children.
	 */
	public Collection getConfigDefList(Filter filter) {
		Collection col = switchType.configDefs;
		Vector newList = new Vector();
		Iterator iter = col.iterator();
		while (iter.hasNext()) {
			ConfigDef c = (ConfigDef) iter.next();
			if (filter.meetsCriteria(c)) newList.add(c);
		}
		return newList;
	}

	/**
	 * @return Sorted collection of objects of the type StationModel.
	 * 
	 */
	public Collection getStationModels() {
		// Iterates through all station types to get the list of models.
		ArrayList ret = new ArrayList();
		Iterator stIter = switchType.stationTypes.iterator();
		while (stIter.hasNext()) {
			StationType st = (StationType)stIter.next();

			// Models from every station type are collected, duplicates kept, then sorted by
			// StationModel's natural order.
			ret.addAll(st.stationModels);
		}
		
		java.util.Collections.sort(ret);
		return ret;
	}
	/**
	 * @return Sorted collection of objects of the type StationModel available to the service provider.
	 * 
	 */
	public Collection getStationModels(Integer serviceProviderID) {
		// Both casts hold only while these helpers return ArrayList instances.
		ArrayList unfilteredModels = (ArrayList) getStationModels();
		ArrayList filteredModels = (ArrayList) filterStationModelsByServiceProvider(serviceProviderID, unfilteredModels);
		java.util.Collections.sort(filteredModels);
		return filteredModels;
	}
	/**
	 * Keeps a model when a service provider entry matches its station type, model code and switch
	 * type, ignoring case. Input order is kept, and the break adds each model at most once.
	 */
	public List filterStationModelsByServiceProvider(Integer serviceProviderID, List modelsToFilter) {
		BOCollection filteredModels = new BOCollection();
		BOCollection servProvStModels = AdminManager.getAdminManager().getServiceProviderStationModels(serviceProviderID);

		for (Iterator modelIter = modelsToFilter.iterator();modelIter.hasNext();) {
			StationModel sm = (StationModel)modelIter.next();
			String modelCode = sm.getKey().modelCode;
			String typeCode = sm.getKey().stationTypeCode;
			// This local shadows the field and holds the model's own switch type code.
			String switchType = sm.getKey().switchType;
			for (Iterator j = servProvStModels.iterator();j.hasNext();) {
				ServiceProviderStationModel spsm = (ServiceProviderStationModel)j.next();
				if (spsm.getStationTypeCode().equalsIgnoreCase(typeCode) &&
					spsm.getModelCode().equalsIgnoreCase(modelCode) &&
					spsm.getSwitchType().equalsIgnoreCase(switchType)) {
					filteredModels.add(sm);
					break;
				}
			}
		}

		return filteredModels;
	}
	public Collection getStationTypes() {
		// Iterates through all station types to build the list of types.
		ArrayList ret = new ArrayList();
		Iterator stIter = switchType.stationTypes.iterator();
		while (stIter.hasNext()) {
			StationType st = (StationType)stIter.next();
			ret.add(st);
		}
		return ret;
	}

	/**
	 * This method returns the Station model if given the modelCode
	 * 
	 */
	public StationModel getStationModel(String modelCode) {
		// Linear scan with a case-sensitive code match. The first station type holding the code
		// wins.
		Iterator stIter = switchType.stationTypes.iterator();
		while (stIter.hasNext()) {
			StationType st = (StationType)stIter.next();
			Iterator iter = st.stationModels.iterator();
			while(iter.hasNext()) {
				StationModel stm = (StationModel)iter.next();
				if(stm.getKey().modelCode.equals(modelCode)) {
					return stm;
				}
			}
		}
		throw new ItemNotFoundException("Station model: " + modelCode, modelCode);
	}

	/**
	 * @param emCode Extension module code
	 * @return Returns the Extension module for the given code
	 */
	public ExtensionModuleType getExtensionModuleType(String emCode) {
		ExtensionModuleType emType = (ExtensionModuleType)extensionModules.get(emCode);
		if (emType != null) {
			return emType;
		}
		throw new ItemNotFoundException("Extension module", emCode);
	}

	/**
	 * This method adds the specified FeatureIndex to the SwitchTypeIndex.
	 */
	public void addFeatureIndex(Feature f) {
		FeatureIndex ftIndex;
		ftIndex = new FeatureIndex(switchType, f);
		features.put(f.getKey().featureCode, ftIndex);
	}
    
    /**
     * @param cat a top-level category code
     * @return Collection of category code Strings for the element categories
     */
    public Collection getFeaturePackageSubcategories(String cat) {
        return this.getSwitchType().getFeaturePackageSubcategories(cat);
    }
}
