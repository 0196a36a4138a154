/*
 * Caches property-type package indexes by package id in two static maps: a working map and a map
 * of clones taken when each index is added. Both maps are guarded by one lock object. A miss is
 * loaded from the remote PropertyType service, except in an internally connected, non-proxy
 * process, where packages come from serialized files through loadPackage and a miss is an error.
 * Cache clearing either fires a global CLEARCACHE event (internal process) or asks the service to
 * clear (client). Clients register MyActionDef for that event, and the first getType call triggers
 * this registration. A timed variant debounces repeated clears per type.
 */
package strata.common.service.propertytype;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.Config;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.PersisterException;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.subscriber.bo.SubscriberServiceDef;
import strata.util.CloneUtil;
import strata.util.DistributedPropertyType;
import strata.util.FileUtil;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.PropertyTypePkg;
import strata.util.Rule;
import strata.util.RuleViolationException;
import strata.util.Timer;

public class PropertyTypeManager {
    /**
     * Directory prefix for serialized package files; package 24, for example, is read from
     * "/serialized/propertyTypes/24.ser".
     */
    public static String SERIALIZED_DIR = "/serialized/propertyTypes/";

    /**
     * Working indexes keyed by package id; these are the objects that callers receive and use.
     */
    private static HashMap packageIndexes = new HashMap();
    /**
     * Clones taken when each index is added, keyed the same way, so callers can get a copy
     * separate from the working index.
     */
    private static HashMap cleanPackageIndexes = new HashMap();
    private static ObjID clearCacheEventID;
    static ActionDef clearCacheAction;
    /**
     * Created lazily as a synchronized map; it holds one pending Timer per package id and type
     * name key.
     */
    private static Map suppressMap;

    private PropertyTypeManager() {
    }

    public static void registerForPropertyTypeEvents() {
        // An internally connected process fires CLEARCACHE itself and does not listen for it, so
        // only other processes register the handler.
        if (!StrataClient.isConnectedInternal()) {
            clearCacheAction = new MyActionDef();
            clearCacheEventID = EventRegistry.getEventRegistry().registerLocalAction("CLEARCACHE", clearCacheAction);
        }
    }


    public static void unregisterForPropertyTypeEvents() {
        if (clearCacheEventID != null && !StrataClient.isConnectedInternal()) {
            EventRegistry.getEventRegistry().unregisterAction("CLEARCACHE", clearCacheEventID);
        }
    }

    public static void destroy() {
        // Only the working map is dropped; the clean map and the event registration are left in
        // place.
        packageIndexes = null;
    }


    static void loadPackage(Integer id) throws Exception {
        // In proxy mode nothing is read, and the package is instead fetched on demand by
        // getPackageIndex.
        if (!Config.isProxyMode()) {
            PropertyTypePkgIndex packageIndex =
                    (PropertyTypePkgIndex) FileUtil.readObjectEtc(SERIALIZED_DIR + id + ".ser");
            add(packageIndex);
            Log.info("Extension package " + id + " [" + packageIndex.getPackage().getName() + "] loaded from file.");
        }
    }

    static void add(PropertyTypePkgIndex packageIndex) {
        synchronized (propertyTypeIndexLock) {
            // Re-adding an id replaces the entries in both maps. The clone is taken under the
            // lock, so the two entries match at the moment of insertion.
            packageIndexes.put(packageIndex.getPackage().getID(), packageIndex);
            Object packageIndexClone = CloneUtil.clone(packageIndex);
            cleanPackageIndexes.put(packageIndex.getPackage().getID(), packageIndexClone);
        }
    }

    /**
     * add, getPackageIndex and getCleanPackageIndex take this lock around every access they make
     * to the two maps.
     */
    private static Object propertyTypeIndexLock = new Object();

    /**
     * The first read takes the lock. A miss is rechecked under the lock so that only one thread
     * fetches from the service. An internal, non-proxy process loads its packages locally, so a
     * miss there is reported as not found.
     */
    public static PropertyTypePkgIndex getPackageIndex(Integer id) throws ItemNotFoundException {

        PropertyTypePkgIndex ptpi;
        synchronized (propertyTypeIndexLock) {
            ptpi = (PropertyTypePkgIndex) packageIndexes.get(id);
        }

        if (ptpi == null) {
            if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
                throw new ItemNotFoundException("Package type not found " + id);
            } else {
                synchronized (propertyTypeIndexLock) {
                    try {
                        ptpi = (PropertyTypePkgIndex) packageIndexes.get(id);
                        if (ptpi == null) {
                            // The service result goes through add, so the clean map gets its clone
                            // at the same time.
                            ptpi = getPropertyTypeService().getPackageIndex(id);
                            add(ptpi);
                        }
                    } catch (ItemNotFoundException infe) {
                        // The trace is printed and the same exception is rethrown, so the caller
                        // still sees the miss.
                        infe.printStackTrace();
                        throw infe;
                    }
                }
            }
        }
        return ptpi;
    }

    public static PropertyTypePkgIndex getCleanPackageIndex(Integer id) throws ItemNotFoundException {

        PropertyTypePkgIndex ptpi;
        synchronized (propertyTypeIndexLock) {
            ptpi = (PropertyTypePkgIndex) cleanPackageIndexes.get(id);
        }

        if (ptpi == null) {
            if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
                throw new ItemNotFoundException("Package type " + id + " not found");
            } else {
                synchronized (propertyTypeIndexLock) {
                    try {
                        // The clean map is rechecked; a fetched index is added to both maps and
                        // the clean clone is returned.
                        ptpi = (PropertyTypePkgIndex) cleanPackageIndexes.get(id);
                        if (ptpi == null) {
                            add(getPropertyTypeService().getPackageIndex(id));
                            ptpi = (PropertyTypePkgIndex) cleanPackageIndexes.get(id);
                        }
                    } catch (ItemNotFoundException infe) {
                        infe.printStackTrace();
                        throw infe;
                    }
                }
            }
        }
        return ptpi;
    }


    public static PropertyTypePkg getPackage(Integer id) {
        // Throws ItemNotFoundException in the same cases as getPackageIndex.
        return getPackageIndex(id).getPackage();
    }


    public static PropertyType getType(Integer id, String typeName) {
        // In an internally connected process, registration does nothing and the id stays null, so
        // this check runs again on every call.
        if (clearCacheEventID == null) {
            registerForPropertyTypeEvents();
        }
        return getPackageIndex(id).getType(typeName);
    }

    public static DistributedPropertyType getDistributedType(Integer id, String typeName) {
        // The cast throws ClassCastException when the named type is not a DistributedPropertyType.
        // This path skips the event-registration check that getType makes.
        return (DistributedPropertyType) getPackageIndex(id).getType(typeName);
    }

    public static PropertyType getType(int id, String typeName) {
        // Boxes the id and delegates, so the registration check still runs.
        return getType(new Integer(id), typeName);

    }

    public static void clearCache(int packageID, String typeName, long suppressTime) {
        if (suppressMap == null) suppressMap = Collections.synchronizedMap(new HashMap());

        // The key is the id followed by the name, such as 24 and "A2Domain" giving "24A2Domain".
        // While a timer is pending for a key, further calls for it are dropped.
        Timer stimer = (Timer) suppressMap.get(packageID + typeName);
        if (stimer == null) {
            Runnable r = new Runnable() {
                public void run() {
                    PropertyTypeManager.clearCache(packageID, typeName);
                }
            };
            // The timer runs the two-argument clearCache after suppressTime, and that call removes
            // the key, so the next timed call can schedule again.
            Timer timer = new Timer(r, suppressTime, false);
            timer.start();
            suppressMap.put(packageID + typeName, timer);
        }

    }

    public static void clearCache(int packageID, String typeName) {

        if (suppressMap == null) suppressMap = Collections.synchronizedMap(new HashMap());
        // Removing the key here also cancels the debounce for any caller that clears directly
        // before the timer fires.
        if (suppressMap.get(packageID + typeName) != null) {
            suppressMap.remove(packageID + typeName);
        }

        // The local cache is cleared first, before anything goes to other processes. getType may
        // fetch the package index if it is not yet cached.
        getType(new Integer(packageID), typeName).clearCache();
        if (StrataClient.isConnectedInternal()) {
            //fire global event
            Log.debug("Firing Global Event for CLEARCACHE for: " + typeName);
            if (Config.getBoolean("strata.propertytype.PropertyTypeManager.debug", false)) {
                Log.info("CLEARCACHE for type " + typeName);
            }
            ParamSet ps = new ParamSet();
            // These two parameter names are the ones MyActionDef reads. The package id is sent as
            // a string and parsed back on receipt.
            ps.setParam("PROP_TYPE_NAME", typeName);
            ps.setParam("PROP_TYPE_PKG_SID", packageID + "");
            EventRegistry.getEventRegistry().fireEvent("CLEARCACHE", ps);
        } else {
            try {
                // A client cannot fire the global event, so it asks the service to clear instead.
                // A failure here is only logged, and the local clear above has already happened.
                getPropertyTypeService().clearCache(packageID, typeName);
            } catch (Exception e) {
                Log.error(e, "Exception trying to tell server to do a clearCache for: " + typeName + "[" + packageID + "]");
            }
        }


    }

    public static void clearLocalCache(int packageID, String typeName) {
        getType(new Integer(packageID), typeName).clearCache();
        ParamSet ps = new ParamSet();
        ps.setParam("PROP_TYPE_NAME", typeName);
        ps.setParam("PROP_TYPE_PKG_SID", packageID + "");
        // Fires a local event named "CLEAR" plus the type name, such as "CLEARA2Domain", for
        // listeners in this process only; no other process is told.
        EventRegistry.getEventRegistry().fireLocalEvent("CLEAR" + typeName, ps);
        Log.debug("Clearing Local PropertyType cache for: " + typeName);
    }

    public static Rule getRule(int id, String ruleCode) {

        return getRule(new Integer(id), ruleCode);

    }

    /*
     * gets a rule from the package index of the given package.
     */
    public static Rule getRule(Integer id, String ruleCode) {
        return getPackageIndex(id).getRule(ruleCode);
    }

    public static SubscriberServiceDef getSubscriberServiceDef(Integer pkg, String code) {
        return getPackageIndex(pkg).getSubcriberServiceDef(code);
    }


    public static Collection getSubscriberServiceDefs() {


        Collection toReturn = new ArrayList();
        try {
            Integer[] sids = getPropertyTypeService().getSubscriberServiceDefPropertyTypePkgSids();
            for (int i = 0; i < sids.length; i++) {
                // This loop only makes sure these packages are cached; the collection below then
                // reads every cached package, including ones loaded for other reasons.
                getPackageIndex(sids[i]);//loads and caches the package index if needed.
            }
            // This iteration reads the working map directly, without taking propertyTypeIndexLock.
            Iterator pkgIter = packageIndexes.values().iterator();
            while (pkgIter.hasNext()) {
                PropertyTypePkgIndex idx = (PropertyTypePkgIndex) pkgIter.next();
                toReturn.addAll(idx.sbsSvcDefs.values());
            }
            // Sorts by natural ordering, so every collected definition must be mutually
            // Comparable.
            java.util.Collections.sort((ArrayList) toReturn);
            return toReturn;
        } catch (PersisterException e) {
            // A persistence failure is printed, and an empty list is returned instead of a partial
            // one.
            e.printStackTrace();
        }
        return new ArrayList();

    }


    public static PropertyTypeService getPropertyTypeService() {
        PropertyTypeService ptservice = null;
        try {
            ptservice = (PropertyTypeService) StrataClient.getService("PropertyType");
        } catch (Exception e) {
            // A lookup failure is logged, and null is returned to the caller.
            Log.error(e, "C3CE00795-Error getting instance of PropertyType service");
        }

        return ptservice;
    }


    public static void executeRule(Integer packageSID, String ruleCode, Object o) throws RuleViolationException {

        if (Log.isDebugging()) {
            // When debugging is on, o must be non-null, because its class name is logged.
            Log.debug("Executing rule: " + packageSID + "." + ruleCode + " with context of type " + o.getClass().getName());
        }

        try {
            getPropertyTypeService().executeRule(packageSID, ruleCode, o);
        } catch (RuleViolationException rve) {
            // Rule violations reach the caller unchanged; any other failure is logged and replaced
            // by a generic violation with message key "VLD_GEN_EX".
            throw rve;
        } catch (Exception e) {
            Log.error(e);
            throw new RuleViolationException(new FeatureActionMsg("VLD_GEN_EX"));
        }
    }

    public static Map getValues(PropertyType pt) {

        try {
            // Each static getValues variant logs a failure and returns null instead of throwing.
            return (pt.getValues(pt));
        } catch (Exception e) {
            Log.error(e, "C3CE00796-Exception getting values for property type");
        }
        return null;
    }


    public static Map getValues(PropertyType pt, Integer pid) {

        try {
            return (pt.getValues(pt, pid));
        } catch (Exception e) {
            Log.error(e, "C3CE00796-Exception getting values for property type");
        }
        return null;
    }

    public static Map getValues(PropertyType pt, Object context) {

        try {
            return (pt.getValues(context));
        } catch (Exception e) {
            Log.error(e, "C3CE00796-Exception getting values forproperty type");
        }
        return null;
    }

    public Map getValues(DistributedPropertyType propertyType, Serializable context) throws RemoteException {
        Map ret = null;
        PropertyTypeService pts = getPropertyTypeService();
        // Unlike the static variants, this one asks the service by package id and type name and
        // lets a RemoteException propagate.
        ret = pts.getValues(propertyType.getPackageID(), propertyType.getName(), context);
        return ret;
    }


    /**
     * Handles CLEARCACHE in client processes and does the same local work as clearLocalCache,
     * using the parameters that clearCache sets.
     */
    static class MyActionDef implements ActionDef {
        public void doAction(String event, ParamSet ps) {
            String propTypeName = ps.getParam("PROP_TYPE_NAME");
            // The package id arrives as a string and is parsed back to an int before the lookup.
            int propTypePkgSid = NumberUtil.getInt(ps.getParam("PROP_TYPE_PKG_SID"));
            Log.debug("PropTypeManager CLEARCACHE event received for: " + propTypeName);
            getType(new Integer(propTypePkgSid), propTypeName).clearCache();
            EventRegistry.getEventRegistry().fireLocalEvent("CLEAR" + propTypeName, ps);
            Log.debug("Clearing Local PropertyType cache for: " + propTypeName);
        }
    }

    public static SubscriberServiceDef getSubscriberServiceDef(int packageID, String serviceCode) {
        return getSubscriberServiceDef(new Integer(packageID), serviceCode);
    }

    public static void clearGroupNamePropertyCache() {
        // Each entry goes through the two-argument clearCache, so it is cleared at once and
        // propagated with no debounce.
        clearCache(1, "SUBDOMAIN_FILTERED_GROUP_NAME");
        clearCache(1, "A2_HUNT_GROUP_NAME");
        clearCache(24, "SLAPRIMARYNAME");
        clearCache(24, "WMCPRINCIPALNAME");
        clearCache(24, "TEENPRIMARYNAME");
    }

    public static void clearCacheDomainData() {
        // Each line clears one type in the given package, and a name listed under two package ids
        // is cleared separately in each. Every call also goes through getType, so a package that
        // is not yet cached is fetched first.
        clearCache(24, "A2_DOMAINS_AND_SUBDOMAINS");
        clearCache(24, "A2Domain");
        clearCache(24, "HOMELANGUAGE_TYPE");
        clearCache(24, "HOMECOUNTRY_TYPE");
        clearCache(4, "SERVICE_NODE_DOMAIN_NAME_LIST");

        clearCache(24, "A2_SUBDOMAIN");
        clearCache(24, "A2_DOMAIN_LOCALE");
        clearCache(24, "A2_DOMAIN_HOME_LANGUAGE");
        clearCache(24, "A2_DOMAIN_HOME_COUNTRY");
        clearCache(24, "A2_DOMAIN_LOCATION");
        clearCache(1, "SIP_LOCATION");
        clearCache(24, "A2_DOMAIN_SERVICE_PACKAGE");
        clearCache(24, "A2_DOMAIN_STATUS");
        clearCache(24, "A2_DOMAIN_STATUS_REASON");
        clearCache(24, "A2_DOMAIN_COS");
        clearCache(24, "A2_PUB_NUM_QUALIFIER");
        clearCache(24, "A2_PRI_NUM_QUALIFIER");
        clearCache(24, "A2_RINGTONESP");
        clearCache(24, "SIP_PBX_NODE");
        clearCache(24, "A2_SESSION_MANAGER");
        clearCache(24, "TimeZone");
        clearCache(24, "A2_TIMEZONE");
        clearCache(24, "A2_PASSWORD_POLICY");
        clearCache(24, "A2_PMC_PASSWORD_POLICY");
        clearCache(1, "LDAP_SERVER_LIST");
        clearCache(24, "VSC_SERVICE_TYPE");
        clearCache(24, "A2_SP_RINGTONES");
        clearCache(1, "LIST_RINGTONES");
        clearCache(24, "VOICEMAIL_SERVER");
        clearCache(24, "VoiceMailServer");

        clearCache(1, "SWITCH");


        clearCache(24, "PRESENCESP");
        clearCache(4, "PRESENCESP");
        clearCache(24, "MEETMESP");
        clearCache(4, "MEETMESP");
        clearCache(24, "IMSP");
        clearCache(4, "IMSP");
        clearCache(4, "VOICEMAIL_SIPSP");
        clearCache(24, "VOICEMAILSP");
        clearCache(24, "CALLPARKSP");
        clearCache(4, "CALLPARKSP");
        clearCache(24, "ADVSCRSP");
        clearCache(4, "ADVSCRSP");
        clearCache(24, "ADDRBOOKSP");
        clearCache(4, "ADDRBOOKSP");
        clearCache(24, "CRBTSP");
        clearCache(24, "MOBEXTNSP");
        clearCache(4, "MOBEXTNSP");
        clearCache(24, "ALLOWEDCLIENTSSP");
        clearCache(4, "ALLOWEDCLIENTSSP");
        clearCache(24, "CLIENTCOLLABSP");
        clearCache(4, "CLIENTCOLLABSP");
        clearCache(24, "VIDEOSP");
        clearCache(24, "NWCALLLOGSP");
        clearCache(4, "NWCALLLOGSP");
        clearCache(24, "AUDIOCONFSP");
        clearCache(4, "AUDIOCONFSP");
        clearCache(24, "SELREJECTSP");
        clearCache(4, "SELREJECTSP");
        clearCache(24, "CALLTYPEBASEDSP");
        clearCache(4, "CALLTYPEBASEDSP");
        clearCache(24, "CALLGRABSP");
        clearCache(4, "CALLGRABSP");
        clearCache(4, "HOTLINESP");
        clearCache(4, "TR87CLIENTCONTROLSP");
        clearCache(24, "TR87CLIENTCONTROLSP");
        clearCache(4, "AGCFSP");
        clearCache(24, "CALLRETURNSP");
        clearCache(4, "CALLRETURNSP");
        clearCache(24, "THREEWAYCALLSP");
        clearCache(24, "DENYALLCALLSSP");
        clearCache(4, "DENYALLCALLSSP");
        clearCache(24, "MCRSP");
        clearCache(4, "MCRSP");
        clearCache(24, "MULTIPLEREGISTERSP");
        clearCache(4, "MULTIPLEREGISTERSP");
        clearCache(24, "QOSSP");
        clearCache(4, "QOSSP");
        clearCache(24, "CALLPICKUPSP");
        clearCache(4, "CALLPICKUPSP");
        clearCache(24, "RINGTONESP");
        clearCache(24, "DISTINCTIVESP");
        clearCache(24, "E911SP");
        clearCache(24, "BLFieldSP");
        clearCache(24, "BLFSP");
        clearCache(24, "ACCCODESSP");
        clearCache(24, "AUTHCODESSP");
        clearCache(24, "CFWDVARIANTSSP");
        clearCache(24, "CLIRSP");
        // This type in package 24 was already cleared above, so it is cleared and propagated a
        // second time.
        clearCache(24, "DENYALLCALLSSP");
        clearCache(24, "EQUALACCESSSP");
        clearCache(24, "NCWDSP");
        clearCache(24, "TDMMWISP");
        clearCache(24, "UNIFIEDCOMMSP");
        clearCache(24, "SHORTMESSAGESP");
        clearCache(24, "CORESERVICESP");
        clearCache(24, "INTERCOMTERMSP");

        clearCache(24, "SPEEDDIALSP");
        clearCache(4, "SPEEDDIALSP");
        clearCache(24, "WAKEUPCALLSP");
        clearCache(24, "CALLANCHORINGSP");
        clearCache(4, "CALLANCHORINGSP");
        clearCache(24, "C20GICSP");
        clearCache(4, "C20GICSP");
        clearCache(24, "OIPSP");

        clearCache(24, "LIST_ROUTING_SERVER");
        clearCache(24, "LIST_EMERGENCY_LOCATION_SERVER");
        clearCache(24, "LIST_EMERGENCY_ROUTING_DOMAIN");
        clearCache(24, "MCS_DOMAIN_LOCATION");
        clearCache(24, "AS_LIST_SERVICE_NODE");
        clearCache(24, "AS_LIST_PROFILE_OVERRIDE");

    }

}
