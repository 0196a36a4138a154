package strata.common.service.switchtype;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.common.bo.ConnectionTypeBO;
import strata.common.bo.ConnectionTypePropertyDef;
import strata.common.bo.ExtensionModuleType;
import strata.common.bo.FeatureProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.ItemNotFoundException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.Feature;
import strata.pswitch.connection.SessionConnectionDecorator;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.util.FileUtil;
import strata.util.Filter;
import strata.util.PropertyType;

/**
 * This class provides controlled access to switch type data. There
 * is one switchTypeIndex instance per switch type, keyed by the switch type code.
 * <p>
 * Switch types are loaded from serialized files when the service starts; on a client,
 * missing switch types are fetched from the server on demand.
 */
public class SwitchTypeManager {
    /**
     * Serialized switch types are read from and written to this directory as "<code>.ser", for
     * example "/serialized/switchTypes/A2.ser".
     */
    public final static String SERIALIZED_DIR = "/serialized/switchTypes/";

    public final static String A2_TYPE = "A2";
    /**
     * Maps each switch type code to its SwitchTypeIndex. Being a TreeMap, its keys are kept in
     * code order, so getClassFiveSwitchTypes returns codes sorted.
     */
    private static TreeMap switchTypeIndexes = new TreeMap();

    /**
     * Add a switch type to the index of known switches. 
     * @param switchType
     */
    public static synchronized void add(SwitchTypeBO switchType) {
        // Builds a fresh index from the business object. An existing entry with the same code is
        // replaced.
        SwitchTypeIndex sti = new SwitchTypeIndex(switchType);
        
        switchTypeIndexes.put(switchType.getCode(), sti);
    }
    
    /**
     * Proxy mode loads nothing from file, so a proxy relies on getSwitchTypeIndex fetching from
     * the server. Read or deserialization errors propagate to the caller, which can fall back to
     * the database.
     */
    public static void loadSwitchType(String switchTypeCode) throws Exception {
        if (!Config.isProxyMode()) {
            Log.info("Loading switch support package:"+switchTypeCode);
            SwitchTypeIndex sti = (SwitchTypeIndex) FileUtil.readObjectEtc(SERIALIZED_DIR+switchTypeCode+".ser");
            // Strings are interned and graph references rebuilt before the index is published
            // through add, so other lookups never see a half-prepared index.
            sti.getSwitchType().internStrings();
            sti.getSwitchType().establishGraphReferences();
            add(sti);
            Log.info("Switch Definition ["+switchTypeCode+"] loaded from file.");
        }
    }

    /**
     * Registers an already built index under its switch type's code, replacing any previous one.
     */
    static synchronized void add(SwitchTypeIndex sti) {
        switchTypeIndexes.put(sti.getSwitchType().getCode(), sti);
    }

    private static synchronized SwitchTypeIndex lookup(String switchType) {
        return (SwitchTypeIndex) switchTypeIndexes.get(switchType);
    }
    /**
     * Serializes remote fetches so that concurrent misses for a type trigger only one server call.
     */
    private static Object switchTypeIndexLock = new Object();

    /**
     * On the server side (connected internally and not in proxy mode), a missing type is an error.
     * Clients and proxies fetch it from the server and cache it. This never returns null; a miss
     * either throws or is fetched.
     */
    public static SwitchTypeIndex getSwitchTypeIndex(String switchType) throws ItemNotFoundException {
        SwitchTypeIndex sti = lookup(switchType);
        if (sti == null) {
            if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {  
                throw new ItemNotFoundException("Switch type", switchType);
            } else {
                // Fetch the index from the server once and cache it locally
                synchronized (switchTypeIndexLock) {
                    // Checked again under the lock because another thread may have fetched and
                    // cached the type while this one waited.
                    sti = lookup(switchType);
                    if (sti == null) {
                        SwitchTypeService ds = (SwitchTypeService) getService();
                        sti = ds.getSwitchTypeIndex(switchType);
                        // A fetched index gets the same preparation as one read from file before
                        // it is cached.
                        sti.getSwitchType().internStrings();
                        sti.getSwitchType().establishGraphReferences();
                    }
                    // Runs even when another thread already cached the index, which just stores
                    // the same object again.
                    add(sti);
                }
            }
        }
        return sti;
    }

    public static SwitchTypeBO getSwitchType(String switchTypeCode) {
        return getSwitchTypeIndex(switchTypeCode).getSwitchType();
    }

    public static String getStationEditor(String switchTypeCode) {
        return getSwitchTypeIndex(switchTypeCode).getSwitchType().getStationEditor();
    }
    
	public static Properties getOrderProcessingParamSet(String switchTypeCode) {
		return getSwitchTypeIndex(switchTypeCode).getSwitchType().getOrderProcessingParamSet();
	}

	public static ArrayList getSwitchConnectionCapablities(String switchTypeCode) {
		return getSwitchTypeIndex(switchTypeCode).getSwitchType().getSwitchConnectionCapablities();
	}

    public static Properties getSwitchJobParamSet(String switchTypeCode) {
        return getSwitchTypeIndex(switchTypeCode).getSwitchType().getSwitchJobParamSet();
    }

    public static Integer getPropertyTypePackageSID(String switchTypeCode) {
        return getSwitchTypeIndex(switchTypeCode).getSwitchType().getPropertyTypePackageSID();
    }

    /**
     * Returns a list of features associated with a certain switch type, matching the filter and
     * sorted with the default feature comparator.
     */
    public static Collection getFeatureList(String switchType, Filter filter) {
        // Returns a sorted copy of the matching features, so sorting does not reorder the index's
        // own list.
        SwitchTypeIndex switchTypeIndex = null;
        switchTypeIndex = getSwitchTypeIndex(switchType);

        ArrayList feats = new ArrayList();

        if (switchTypeIndex != null)  {
                  feats.addAll(switchTypeIndex.getFeatureList(filter));
                  Collections.sort(feats, new Feature.DefaultFeatureComparator());
        }
        return feats;
    }

    public static Collection getFeatureList(String switchType) {
        SwitchTypeIndex switchTypeIndex = getSwitchTypeIndex(switchType);
        if (switchTypeIndex != null) {
            return switchTypeIndex.getCompleteFeatureList();
        } else {
            return new ArrayList();
        }
    }

	public static Collection getFeaturePackageSubcategories(String swType, String cat) {
        SwitchTypeIndex switchTypeIndex = getSwitchTypeIndex(swType);
        if (switchTypeIndex != null) {
            return switchTypeIndex.getFeaturePackageSubcategories(cat);
        } else {
            return new ArrayList();
        }
	}

    public static Collection getStationModels(String switchType) throws ItemNotFoundException {

        return getSwitchTypeIndex(switchType).getStationModels();
    }
    
    public static Collection getStationModels(String switchType, Integer serviceProviderID) throws ItemNotFoundException {

        return getSwitchTypeIndex(switchType).getStationModels(serviceProviderID);
    }

    public static Collection getStationTypes(String switchType) throws ItemNotFoundException {
        return getSwitchTypeIndex(switchType).getStationTypes();
    }

    /**
     * Retrieve a collection of station models filtered by a collection of available set-categories
     * @param switchType
     * @param allowedSetCategories
     * @return The collection of station models that are found to have a setCategory corresponding to one of 
     * the supplied categories
     * @throws ItemNotFoundException
     */
    public static Collection getStationModels(String switchType, Set allowedSetCategories) throws ItemNotFoundException {
        // Keeps each model's original order and checks it against the set category of its station
        // type. The result is an ArrayList, which the three-argument overload casts to List.
        Collection stationModels = new ArrayList();
        Iterator i = getStationModels(switchType).iterator();
        while (i.hasNext()) {
            StationModel stationModel = (StationModel)i.next();
            StationType stationType = getStationType(switchType, stationModel.getTypeCode());
            if (allowedSetCategories.contains(stationType.getSetCategory())) {
                stationModels.add(stationModel);
            }
        }
        return stationModels;
    }
    
    /**
     * Retrieve a collection of station models filtered by the 
     * SetCategory associated with each model's StationType and 
     * the serviceProviderID. <p>
     * 
     * @param switchType
     * @param allowedSetCategories - all models where this param's 
     *      contents do not contain the model's SetCategory are removed from the list
     * @param serviceProviderID - all models where this param is not 
     *      associated are removed from the list
     * @return The collection of station models that are found to have a 
     *      setCategory corresponding to one of the supplied categories
     * @throws ItemNotFoundException
     */
    public static Collection getStationModels(String switchType, Set allowedSetCategories, Integer serviceProviderID) throws ItemNotFoundException {
        // first, filter by setcategory
        Collection unfilteredModels = getStationModels(switchType, allowedSetCategories);
        // next, filter by service provider
        Collection filteredModels = getSwitchTypeIndex(switchType).filterStationModelsByServiceProvider(serviceProviderID, (List)unfilteredModels);
        return filteredModels;
    }
    
    public static StationModel getStationModel(String switchType, String modelCode) {
        return getSwitchTypeIndex(switchType).getStationModel(modelCode);
    }

    /**
     * Get a feature value object for the specified feature in the indicated switch context.
     * If the feature is not found on a client, this routine will attempt to get it from the server.
     * See {@link SwitchTypeIndex#addFeatureIndex(strata.common.bo.Feature)}
     * @param switchType The switch type context
     * @param featureCode The feature key
     * @return The corresponding Feature value object for read access only
     * @throws ItemNotFoundException If the feature is not found in either the client or the server
     */
    public static strata.common.bo.Feature getFeature(String switchType, String featureCode) {
        // On a client, a feature missing locally is requested from the server and added to the
        // local index, so later lookups stay local.
        try {
            return getSwitchTypeIndex(switchType).getFeatureIndex(featureCode).getFeature();
        } catch (ItemNotFoundException e) {
            if (!StrataClient.isConnectedInternal()) {
                Log.info("Client can't find switch=" + switchType + " feature=" + featureCode + ", asking server.");
                try {
                    SwitchTypeService switchTypeService = getService();
                    strata.common.bo.Feature f = switchTypeService.getFeature(switchType, featureCode);
                    getSwitchTypeIndex(switchType).addFeatureIndex(f);
                    return f;
                } catch (ItemNotFoundException e2) {
                    Log.info("Item not found from server SwitchTypeManager.");
                } catch (RemoteException e2) {
                    Log.info("Remote Exception from server SwitchTypeManager.");
                }
            } else {
                Log.info("Server SwitchTypeManager: switch=" + switchType + " feature=" + featureCode + "not found.");
            }
            throw e;
        }
    }
    
    public static FeatureProperty getFeatureProperty(String switchType, String featureCode, String featurePropertyCode) {
        return getSwitchTypeIndex(switchType).getFeatureIndex(featureCode).getFeatureProperty(featurePropertyCode);
    }   
    
    /**
     * Retrieves a property type definition in the property type package bound to the switch type in question.
     * @see PropertyTypeManager#getType(Integer, String)
     * @param switchTypeCode
     * @param propertyTypeCode
     * @return
     */
    public static PropertyType getPropertyType(String switchTypeCode, String propertyTypeCode) {
        return PropertyTypeManager.getType(
                getSwitchType(switchTypeCode).getPropertyTypePackageSID(),
                propertyTypeCode);
    }

    public static boolean featuresCompatible(String switchType, String leftFeature, String rightFeature) {
        return getSwitchTypeIndex(switchType).getFeatureIndex(leftFeature).compatibleWith(rightFeature);
    }

    /**
     * Get a feature's category.
     * @param switchType
     * @param featureCode
     * @return String corresponding to the category of the given feature
     */
    public static String getFeatureCategory(String switchType, String featureCode) {
        return getSwitchTypeIndex(switchType).getFeatureIndex(featureCode).featureCategory(featureCode);
    }
    
    public static boolean featureRequires(String switchType, String leftFeature, String rightFeature) {
        return getSwitchTypeIndex(switchType).getFeatureIndex(leftFeature).requires(rightFeature);
    }
    

    public static StationType getStationType(String switchType, String stationType) {
        return getSwitchTypeIndex(switchType).getStationType(stationType);
    }

    public static boolean compatibleFeature(String switchTypeCode, String stationTypeCode, String featureCode) {
        // A feature is compatible exactly when the station type's incompatibleFeatures map has no
        // entry for it.
        return getSwitchTypeIndex(switchTypeCode).getStationTypeIndex(stationTypeCode).incompatibleFeatures.get(featureCode) == null;
    }

    public static ExtensionModuleType getExtensionModuleType(String switchType, String emCode) {
        return getSwitchTypeIndex(switchType).getExtensionModuleType(emCode);
    }

    public static ConnectionTypeBO getConnectionType(String switchTypeCode, String connectionTypeCode) {
        ConnectionTypeBO bo = getSwitchType(switchTypeCode).getConnectionType(connectionTypeCode);
        // A missing connection type becomes an ItemNotFoundException, for example "Connection
        // type: SW1.TCP", instead of returning null.
        if (bo == null) {
            throw new ItemNotFoundException("Connection type: " + switchTypeCode + "." + connectionTypeCode);
        }
        return bo;
    }

    public static BOCollection getConnectionTypes(String switchTypeCode) {
        BOCollection connectionTypeCollection = getSwitchType(switchTypeCode).getConnectionTypes();
        return connectionTypeCollection;
    }

    /**
     * Instantiates the decorator class named by the connection's type. Returns null when the class
     * cannot be found, instantiated or cast, and the error is only logged, so callers must handle
     * null.
     */
    public static SessionSwitchConnection createConnection(SwitchConnectionBO conn) {
        // Obtain a handle to the connection type
        String javaClass = getConnectionType(conn.getSwitchTypeCode(), conn.getTypeCode()).getJavaClass();

        // Use reflection to instantiate a connection decorator of the type specified by the switch type
        SessionConnectionDecorator dec = null;
        try {
            // The named class needs an accessible no-argument constructor and must be a
            // SessionConnectionDecorator.
            dec = (SessionConnectionDecorator) Class.forName(javaClass).newInstance();
            dec.setConnectionBO(conn);
        } catch (ClassNotFoundException e) {
            Log.error(e);
        } catch (InstantiationException e) {
            Log.error(e);
        } catch (IllegalAccessException e) {
            Log.error(e);
        } catch (Exception e) {
            Log.error(e);
        }
        return dec;
    }

    public static ConnectionTypePropertyDef getConnectionTypePropertyDef(String switchTypeCode, String connectionTypeCode, String propertyName) {
        return (ConnectionTypePropertyDef)getConnectionType(switchTypeCode, connectionTypeCode).getPropertyDef(propertyName);
    }

    /**
     * Logs and throws a RuntimeException when the "SwitchType" service cannot be obtained.
     */
    private static SwitchTypeService getService() {
        try {
            return (SwitchTypeService) StrataClient.getService("SwitchType");
        } catch (ServiceException e) {
            Log.error(e);
            throw new RuntimeException(e);
        }
    }

    
    public static GroupType getGroupType(String switchTypeCode, String groupTypeCode) {
        return getSwitchTypeIndex(switchTypeCode).getGroupTypeIndex(groupTypeCode).getGroupType();
    }

    public static ConfigDef getConfigDef(String configCode, String switchTypeCode) {
        return getSwitchTypeIndex(switchTypeCode).getConfigDefIndex(configCode).getConfigDef();
    }

    public static void addConfigDef(ConfigDef configDef, String switchTypeCode) {
        getSwitchTypeIndex(switchTypeCode).addConfigDef(configDef);
    }

    public static ConfigAttributeDef getConfigAttributeDef(String configCode, String switchTypeCode, String cfgAttrCode) {
        return getSwitchTypeIndex(switchTypeCode).getConfigDefIndex(configCode).getConfigAttributeDef(cfgAttrCode);
    }
    
    public static Map getAllStationModels() {
        // Clients and proxies delegate to the server, because their local cache may hold only the
        // types they have fetched.
        if (StrataClient.isClientMode() || Config.isProxyMode()) {
            return getService().getAllStationModels();
        }
        
        // Each key is "switch:model:stationType", and its value is the list of those three codes.
        // For example, "SW1:M10:T2" maps to [SW1, M10, T2]. Equal keys overwrite, and the TreeMap
        // returns them sorted.
        Map modelsToReturn = new TreeMap();
        // The cast relies on getClassFiveSwitchTypes building an ArrayList.
        ArrayList classFiveSwitchTypes = (ArrayList) getClassFiveSwitchTypes();
        Iterator i = classFiveSwitchTypes.iterator();
        while(i.hasNext()) {
            String switchType = (String)i.next();
            ArrayList modelsBO = (ArrayList) getStationModels(switchType);
            Iterator j = modelsBO.iterator();
            while (j.hasNext()) {
                StationModel stMod = (StationModel)j.next();
                ArrayList values = new ArrayList();
                String modelCode = stMod.getModelCode();
                String stationTypeCode = stMod.getTypeCode();
                values.add(switchType);
                values.add(modelCode);
                values.add(stationTypeCode);
                modelsToReturn.put(switchType + ":" + modelCode + ":" + stationTypeCode, values);
            }
        }       
        return modelsToReturn;
    }
    
    /**
     * Considers only switch types already in the local index, whose category code is
     * "CLASS_5_SWITCH". Nothing is fetched remotely here.
     */
    private static List getClassFiveSwitchTypes() {
        ArrayList classFiveSwitchTypes = new ArrayList();
        Iterator i = switchTypeIndexes.keySet().iterator();
        while(i.hasNext()) {
            String switchType = (String)i.next();
            SwitchTypeIndex sti = (SwitchTypeIndex)switchTypeIndexes.get(switchType);
            if (sti.getSwitchType().categoryCode.equals("CLASS_5_SWITCH")) {
                classFiveSwitchTypes.add(switchType);
            }
        }
        return classFiveSwitchTypes;
    }
}
