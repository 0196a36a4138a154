/*
 * Holds one service provider's data: name, contact, site settings, station models, per-locale
 * branding, name/value properties, SIP template assignments and ZTP account data. Setters write a
 * field and mark the object modified only when didItChange reports a difference. Properties are
 * kept in step with the admin-defined property definitions: each access through
 * getPropertiesConstructed adds a default-valued property for any missing definition and re-sorts
 * the list. SIP template assignments load from the database on first use. ZTP profile and
 * subscriber writes go straight to storage, and subscribers also go to the ZTP service.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sipdevice.ZTPService;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.sipdevice.ztp.ZTPApiException;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

/**
 * A BO that represents the ServiceProvider entity.
 *
 */
public class ServiceProvider
        extends ModelBO
        implements PropertyContainer {

    static final long serialVersionUID = 7388676781064421583L;
    public static final String ENABLE_ENDPOINT_POOLING = "ENABLE_ENDPOINT_POOLING";

    //~--- fields -------------------------------------------------------------

    public String       name;
    public Integer      contactInfoID;
    public String       siteDomainName;
    public String comments;

    /**
     * Station Models for this Service Provider;
     */
    public BOCollection serviceProviderStationModels;

    /**
     * ServiceProvider specific UI settings
     */
    public BOCollection  brandings = new BOCollection();                          // UI Branding
    public static final String                 PROPERTY_EUI_HOME_URL    = "EUI_HOME_URL";
    public static final String                 PROPERTY_EUI_LOGOUT_URL  = "EUI_LOGOUT_URL";
    public static final String                 PROPERTY_SMB_HOME_URL    = "SMB_HOME_URL";
    public static final String                 PROPERTY_SMB_LOGOUT_URL  = "SMB_LOGOUT_URL";
    public BOCollection                        properties;
    public String       siteBrandingContext;

    public     BOCollection featurePackagePOs = new BOCollection();
    /**
     * Cache of the server-side switch-folder setting. It starts as an empty string and is filled
     * on first use by getServerFolderProperty or isSwitchFolderingEnabled.
     */
    private String                             serverFolderProperty = "";
    /**
     * Stays null until duplicate fills it with copies of the stored voice feature packages.
     */
    public BOCollection                        featurePackages      = null;    // <VoiceFeaturePackage>
    /**
     * Loaded lazily by getSipTemplates, and still null after a failed load.
     */
    public BOCollection                        sipTemplates         = null;    // <SIPDeviceTemplateAssignment>

    /** Holds the ZTP user account for the service provider context.*/
    public ZTPUser ztpUserInfo = null;

    /** Holds a collection of ZTP profiles for the service provider context.*/
    public BOCollection ztpProfile = null;

    /** Holds a collection of ZTP subscribers for the service provider context.*/
    public BOCollection ztpSubscriber = null;

    //~--- methods ------------------------------------------------------------

    public BO duplicate() {
        BOCollection spst = getServiceProviderStationModels();
        ServiceProvider copy = (ServiceProvider) super.duplicate();

        // The copy starts with no feature package POs and no contact, and gets its own station
        // model collection rather than sharing the source's.
        copy.featurePackagePOs = null;
        copy.contactInfoID = null;

        copy.serviceProviderStationModels = new BOCollection();

        // Each station model is rebuilt with only its model code, station type code and switch
        // type copied across.
        for (Iterator i = spst.iterator(); i.hasNext(); ) {
            ServiceProviderStationModel s = (ServiceProviderStationModel) i.next();
            ServiceProviderStationModel newSpst = new ServiceProviderStationModel();

            newSpst.setModelCode(s.getModelCode());
            newSpst.setStationTypeCode(s.getStationTypeCode());
            newSpst.setStationSwitchType(s.getSwitchType());

            copy.getServiceProviderStationModels().add(newSpst);
        }

        copy.featurePackages = new BOCollection();

        try {
            // Feature packages are read fresh from storage by this provider's ID. Any failure is
            // logged and leaves copy.featurePackages holding whatever was added before it.
            BOCollection vfps = BO.readCollection(VoiceFeaturePackage.class, "SERVICE_PROVIDER_ID = " + getServiceProviderID());

            for (Iterator i = vfps.iterator(); i.hasNext(); ) {
                VoiceFeaturePackage vfp = (VoiceFeaturePackage) i.next();
                String name = vfp.getName();
                // loads the members so the duplicate carries them
                vfp.getFeaturePackageMembers();
                VoiceFeaturePackage newVFP = (VoiceFeaturePackage) vfp.duplicate();

                // The name read from the source package is written back onto the duplicate under
                // the en_US locale.
                newVFP.setName("en_US", name);
                copy.featurePackages.add(newVFP);
            }
        } catch (Exception e) {
            Log.error(e, "Exception during copying of Voice Feature Packages "
                         + " for Service Provider ID of: "
                         + copy.getServiceProviderID());
        }

        BOCollection sipTemplateAssignments = getSipTemplates();

        copy.sipTemplates = new BOCollection();

        // A null template list, as after a failed load, is treated as empty.
        for (Iterator i = (sipTemplateAssignments == null) ? Collections.emptyList().iterator() : sipTemplateAssignments.iterator(); i.hasNext(); ) {
            SIPDeviceTemplateAssignment sipTemplateAssignment = (SIPDeviceTemplateAssignment) i.next();
            SIPDeviceTemplateAssignmentBOKey key = (SIPDeviceTemplateAssignmentBOKey) sipTemplateAssignment.getKey();
            Integer customerSID = key.getPkCustomer();

            // Assignments tied to a customer are skipped, so only provider-level ones are copied.
            // Each gets a new key that keeps just the template SID.
            if (customerSID != null) {
                continue;
            }

            Integer sipTemplateSID = key.getTemplateSID();
            SIPDeviceTemplateAssignmentBOKey newKey = new SIPDeviceTemplateAssignmentBOKey(null, null, sipTemplateSID);
            SIPDeviceTemplateAssignment newSIPTemplateAssignment = new SIPDeviceTemplateAssignment(newKey);

            newSIPTemplateAssignment.setName(sipTemplateAssignment.getName());
            newSIPTemplateAssignment.setType(sipTemplateAssignment.getType());
            copy.getSipTemplates().add(newSIPTemplateAssignment);
        }

        return copy;
    }

    public String getName() {
        return name;
    }

    /**
     * Only a real change writes the field and marks the BO modified; the other setters in this
     * class follow the same rule.
     */
    public void setName(String name) {
        if (didItChange(this.name, name)) {
            this.name = name;
            setIsModified(true);
        }
    }

    public Integer getContactInfoID() {
        return contactInfoID;
    }

    public void setContactInfoID(Integer contactInfoID) {
        if (didItChange(this.contactInfoID, contactInfoID)) {
            this.contactInfoID = contactInfoID;
            setIsModified(true);
        }
    }

    /**
     * Only this constructor creates the station model collection. The keyed constructors leave it
     * null until it is set.
     */
    public ServiceProvider() {
        this(new ServiceProviderBOKey());
        serviceProviderStationModels = new BOCollection();
    }

    public ServiceProvider(ServiceProviderBOKey boKey) {
        setBOKey(boKey);
    }

    public ServiceProvider(Integer serviceProviderID) {
        this(new ServiceProviderBOKey(serviceProviderID));
    }

    public ServiceProviderBOKey getKey() {
        return (ServiceProviderBOKey) getBOKey();
    }

    public Integer getServiceProviderID() {
        return getKey().getServiceProviderID();
    }

    /**
     * Returns a list whose first element is a Boolean pass or fail flag, followed by an error code
     * for each failure. A null or empty name gives [false, "NO_NAME"]; any other name gives
     * [true].
     */
    public List  allRequiredFieldsEntered() {
        List reqList = new ArrayList();

        if ((name != null) &&!name.equals("")) {
            reqList.add(new Boolean(true));
        } else {
            reqList.add(new Boolean(false));
            reqList.add("NO_NAME");
        }

        return reqList;
    }

    public String getSiteBrandingContext(){
        return siteBrandingContext;
    }

    public ZTPUser getZTPUserInfo(){
        return ztpUserInfo;
    }

    /**
     * Builds the new login from the arguments. With a cached user whose login and password both
     * match, nothing is stored. With a cached user that differs, the new object is flagged
     * persistent and modified before store. The cache is replaced only after store returns, so a
     * failed store keeps the old user.
     */
    public void setZTPUserInfo(String user, String password) throws BOException{
        boolean isExecute = true;
        ZTPUser newZTPUser = new ZTPUser(getServiceProviderID());
        newZTPUser.setUserLogin(user);
        newZTPUser.setPassword(password);

        if(ztpUserInfo != null){

            ZTPUser oriZTPUser = ztpUserInfo;
            if(!didItChange(oriZTPUser.getUserLogin(), user) &&
               !didItChange(oriZTPUser.getPassword(), password)){
                isExecute = false;
            } else{
                newZTPUser.setIsPersistent(true);
                newZTPUser.setIsModified(true);
            }
        }
        if(isExecute){
           newZTPUser.store();
           ztpUserInfo = newZTPUser;
        }
    }

    /**
     * Copies the cached profiles into a new list. It returns null, not an empty list, when there
     * are none.
     */
    public List<ZTPProfile> getZTPProfile(){
        List<ZTPProfile> profileList = null;
        if(ztpProfile != null && ztpProfile.size() > 0){
            profileList = new ArrayList<>();
            for(ZTPProfile profile : (Iterable<ZTPProfile>)ztpProfile){
                profileList.add(profile);
            }
        }
        return profileList;
    }



    /**
     * Stores a profile row for this provider at once; the cached ztpProfile collection is not
     * updated.
     */
    public void setZTPProfile(String profileID) throws BOException{
        ZTPProfile newZTPProfile = new ZTPProfile();

        newZTPProfile.setProfile(profileID);
        newZTPProfile.setProviderID(getServiceProviderID());
        newZTPProfile.store();
    }

    /**
     * Deletes every cached profile by key and then drops the cache. With no cached profiles
     * nothing happens, and if a delete throws, the cache keeps all its entries.
     */
    public void deleteZTPProfile() throws BOException{
        if(ztpProfile != null && ztpProfile.size() > 0){
            for(ZTPProfile profile : (Iterable<ZTPProfile>)ztpProfile){
                ZTPProfile.delete(profile.getBOKey());
            }
        ztpProfile = null;
        }
    }

    /**
     * Same shape as getZTPProfile: returns null when no subscribers are cached.
     */
    public List<ZTPSubscriber> getZTPSubscriber(){
        List<ZTPSubscriber> subscriberList = null;
        if(ztpSubscriber != null && ztpSubscriber.size() > 0){
            subscriberList = new ArrayList<>();
            for(ZTPSubscriber subscriber : (Iterable<ZTPSubscriber>)ztpSubscriber){
                subscriberList.add(subscriber);
            }
        }
        return subscriberList;
    }

    /**
     * Does nothing when a cached subscriber already has this subscriber ID. Otherwise the row is
     * stored first, and the subscriber is then created on the ZTP service with the given login and
     * password. An exception from the service therefore comes after the row is stored. The cached
     * ztpSubscriber collection is not updated.
     */
    public void setZTPSubscriber(String subscriberID, String userLogin, String password)
            throws BOException, ServiceException, ZTPApiException{
        boolean isExecute = true;
        ZTPSubscriber newZTPSubscriber = new ZTPSubscriber();
        newZTPSubscriber.setSubscriberID(subscriberID);
        newZTPSubscriber.setProviderID(getServiceProviderID());

        if(ztpSubscriber != null && ztpSubscriber.size() > 0){
            for(Iterator iterator = ztpSubscriber.iterator(); iterator.hasNext(); ){
                ZTPSubscriber oriZTPSubscriber =
                        (ZTPSubscriber) iterator.next();
                if(!didItChange(oriZTPSubscriber.getSubscriberID(), subscriberID)){
                    isExecute = false;
                    break;
                }
            }
        }
        if(isExecute){
            newZTPSubscriber.store();
            ZTPService ztpService = (ZTPService)StrataClient.getService("ZTPService");
            ztpService.createSubscriber(subscriberID, userLogin, password);
        }
    }

    /**
     * Drops only the cached ZTP data; nothing is deleted from storage. After this, store skips the
     * ZTP user step.
     */
    public void resetZTP(){
        ztpUserInfo = null;
        ztpProfile = null;
        ztpSubscriber = null;
    }

    public void setSiteBrandingContext(String siteBrandingContext){
        if (didItChange(this.siteBrandingContext, siteBrandingContext)){
            this.siteBrandingContext = siteBrandingContext;
            setIsModified(true);
        }
    }

    public String getSiteDomainName(){
        return siteDomainName;
    }

    public void setSiteDomainName(String siteDomainName){
        if (didItChange(this.siteDomainName, siteDomainName)){
            this.siteDomainName = siteDomainName;
            setIsModified(true);
        }
    }

    public String getComments(){
        return comments;
    }

    public void setComments(String comments){
        if(didItChange(this.comments, comments)){
            this.comments = comments;
            setIsModified(true);
        }
    }

    public String toString() {
        return getName();
    }

    public BOCollection getServiceProviderStationModels() {
        return serviceProviderStationModels;
    }

    public void setServiceProviderStationModels(BOCollection serviceProviderStationModels) {
        this.serviceProviderStationModels = serviceProviderStationModels;
    }

    /**
     * Adds a default-valued property for each admin definition not yet present by name.
     * getPropertiesConstructed runs first so that properties exists before getProperty walks it.
     */
    public void initProperties() {
        Iterator i = AdminManager.getAdminManager().getServiceProviderPropertyDefs().iterator();

        getPropertiesConstructed();

        while (i.hasNext()) {
            ServiceProviderPropertyDef def = (ServiceProviderPropertyDef) i.next();

            if (getProperty(def.getName()) != null) {
                continue;
            }

            ServiceProviderProperty property = new ServiceProviderProperty(def);

            property.setServiceProvider(this);
            getPropertiesConstructed().add(property);
        }
    }

    public boolean propertyIsRequired(PropertyDef propertyDef) {
        return true;
    }

    public void addProperty(Property property) {
        getPropertiesConstructed().add(property);
    }

    /**
     * Does nothing when no property collection was ever built.
     */
    public void removeProperty(Property property) {
        if (properties == null) {
            return;
        }

        properties.remove(property);
    }

    /**
     * Appends to any existing properties rather than replacing them, then fills in missing
     * definitions and sorts.
     */
    public void setProperties(Collection propertyCollection) {
        if (properties == null) {
            properties = new BOCollection();
        }

        properties.addAll(propertyCollection);
        syncProperties();
    }

    public Collection getProperties() {
        return getPropertiesConstructed();
    }

    /**
     * Every read goes through here, so the collection is created on demand and re-synced with the
     * definitions on each call.
     */
    private Collection getPropertiesConstructed() {
        if (properties == null) {
            properties = new BOCollection();
        }

        syncProperties();

        return properties;
    }

    /**
     * Linear search by exact name. For non-null names, comparing interned strings gives the same
     * answer as equals.
     */
    public Property getProperty(String name) {
        for (Iterator i = properties.iterator(); i.hasNext(); ) {
            Property p = (Property) i.next();

            if (p.getName().intern() == name.intern()) {
                return p;
            }
        }

        return null;
    }

    public String getPropertyValue(String name) {
        return PropertyUtil.getValue(this, name);
    }

    /**
     * An unknown name is ignored. For a known one, the value is set first and then an event
     * carrying the old and new values is fired.
     */
    public void setPropertyValue(String name, String value) throws PropertyTypeException {
        Property p = getProperty(name);

        if (p != null) {
            String oldValue = p.getValue();

            p.setValue(value);

            PropertyChangeEvent evt = new PropertyChangeEvent(this, "serviceProvider.property.value", oldValue, value);

            firePropertyChange(evt);
        }
    }

    /**
     * True when either the server-side setting or this provider's USE_SWITCH_FOLDERS property is
     * Y. The server setting is read with N passed as its default.
     */
    public boolean isSwitchFolderingEnabled() {
        if (this.serverFolderProperty.equals("")) {
            this.serverFolderProperty = AdminManager.getAdminManager().getServerSideProperty("strata.pswitch.useSwitchFolders", "N");
        }

        return (getServerFolderProperty().equals("Y"))
               || (getPropertyValue("USE_SWITCH_FOLDERS").equals("Y"));
    }

    public String getServerFolderProperty() {
        if (this.serverFolderProperty.equals("")) {
            this.serverFolderProperty = AdminManager.getAdminManager().getServerSideProperty("strata.pswitch.useSwitchFolders", "N");
        }

        return serverFolderProperty;
    }

    public BOCollection getFeaturePackagePOs() {
        return featurePackagePOs;
    }

    /**
     * Returns the first branding whose locale code equals the argument, or null. Brandings without
     * a locale code never match.
     */
    public ServiceProviderBranding getBranding(String localeCode) {
        for (Iterator i = brandings.iterator(); i.hasNext(); ) {
            ServiceProviderBranding branding = (ServiceProviderBranding) i.next();

            if ((branding.getKey().localeCode != null) && branding.getKey().localeCode.equals(localeCode)) {
                return branding;
            }
        }

        return null;
    }

    /**
     * Stamps this provider's ID onto the branding key before adding it, so the branding is keyed
     * to its owner.
     */
    public void addBranding(ServiceProviderBranding branding) {
        ((ServiceProviderBrandingBOKey) branding.getKey()).serviceProviderID =
            ((ServiceProviderBOKey) getKey()).serviceProviderID;
        brandings.add(branding);
    }

    /**
     * Adds a default property for each definition whose name has no match, then sorts using
     * ServiceProviderProperty.compareTo. Requires properties to be non-null, which
     * getPropertiesConstructed and setProperties ensure.
     */
    public void syncProperties() {
        List propertyDefs = (List) AdminManager.getAdminManager().getServiceProviderPropertyDefs();
        // Matching runs against a snapshot taken before this pass, so properties added here are
        // not searched for later definitions.
        BOCollection cloneProps = (BOCollection) properties.clone();

        for (Iterator i = propertyDefs.iterator(); i.hasNext(); ) {
            PropertyDef propertyDef = (PropertyDef) i.next();
            boolean found = false;

            for (Iterator iter = cloneProps.iterator(); iter.hasNext(); ) {
                ServiceProviderProperty sp = (ServiceProviderProperty) iter.next();

                if (sp.getName().equals(propertyDef.getName())) {
                    found = true;

                    break;
                }
            }

            if (!found) {
                ServiceProviderProperty property = new ServiceProviderProperty(propertyDef);

                property.setServiceProvider(this);
                properties.add(property);
            }
        }

        // compareTo compares the other name to this one, so the list ends up in descending name
        // order; for example, B sorts before A.
        Collections.sort(properties);
    }

    /**
     * Returns null when no contact ID is set, and also when the read fails, in which case the
     * error is logged.
     */
    public Contact getContact() {
        if (contactInfoID == null) {
            return null;
        }

        try {
            return (Contact) BO.read(new ContactBOKey(contactInfoID));
        } catch (Exception e) {
            Log.error(e);

            return null;
        }
    }

    /**
     * Loaded on the first call. A failed load is logged and leaves the field null, so the next
     * call tries again.
     */
    public BOCollection getSipTemplates() {
        if (this.sipTemplates == null) {
            try {
                this.sipTemplates =
                    BO.readCollection(SIPDeviceTemplateAssignment.class,
                                      " AND sdta.SERVICE_PROVIDER_ID = "
                                      + getKey().getServiceProviderID());
            } catch (BOException e) {
                Log.error(e, "Error loading ServiceProvider SIPDevice Templates.");
            }
        }

        return this.sipTemplates;
    }

    /**
     * Loading first means the new entry joins the stored assignments. Starting a fresh collection
     * without loading would stop getSipTemplates from ever reading them.
     */
    public void addSipTemplate(SIPDeviceTemplateAssignment spsdt) {
        this.sipTemplates = getSipTemplates();

        if (this.sipTemplates == null) {
            this.sipTemplates = new BOCollection();
        }

        this.sipTemplates.add(spsdt);
    }

    public void removeSipTemplate(SIPDeviceTemplateAssignment spsdt) {
        // If the load failed the field stays null and nothing is removed.
        this.sipTemplates = getSipTemplates();

        Integer pkCust = spsdt.getKey().pkCustomerID;

        if (this.sipTemplates != null) {
            spsdt.setPkCustomer(pkCust);
            this.sipTemplates.remove(spsdt);
        }
    }

    public void store() throws BOException {
        super.store();
        // the ZTP login set by addZTPUserInfo or changed on the sheet is kept under this provider
        if (ztpUserInfo != null) {
            // The provider ID is copied into the ZTP user's key after the provider itself has been
            // stored.
            ztpUserInfo.getKey().serviceProviderID = getServiceProviderID();
            ztpUserInfo.store();
            // A user whose store left it deleted is dropped from the cache.
            if (ztpUserInfo.isDeleted()) {
                ztpUserInfo = null;
            }
        }
        // Cached SIP device template property data is cleared after every store of a provider.
        PropertyTypeManager.clearCache(22, "SIP_DEVICE_TEMPLATES");
    }

    public void addZTPUserInfo(ZTPUser ztpUser) {
        this.ztpUserInfo = ztpUser;
    }
}
