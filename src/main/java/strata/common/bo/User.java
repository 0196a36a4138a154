/*
 * Models one login account: its identity, its user type, the customer or service provider it
 * belongs to, its typed properties and the folders it may open. Most setters compare old and new
 * values with didItChange, mark the object modified and fire a property change event. Changing the
 * customer, service provider or type also clears or rebuilds the folder relationships from that
 * party's folder tree. The service provider found through a customer is cached in sp, and that
 * cache is reset when the customer or provider changes. store saves through the superclass,
 * refreshes the logged-in identity when it is this user, clears cached lookups and fires
 * USER_PERSISTED_EVENT.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.userFolder.UserFolderManager;
import strata.security.StrataPrincipalIdentity;
import strata.util.ModelChangeEvent;
import strata.util.ParamSet;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.admin.AdminUserInfo;

public class User
    extends ModelBO
    implements StrataPrincipalIdentity, PropertyContainer {
  static final long serialVersionUID = 1053016566157154875L;

  /**
   * User type codes held in userTypeCode. The same int is used as an index into
   * WSUtilities.validUserTypes in convertToInfoObject, and getRoleName maps each code except
   * NOBODY back to its name.
   */
  public static final int NOBODY = 0;
  public static final int SYSTEM_ADMINISTRATOR = 1;
  public static final int SERVICE_PROVIDER = 2;
  public static final int CUSTOMER_USER = 3;
  public static final int SELF_CARE_USER = 4;

  /**
   * Guards copyCRPRelation; it turns false only after a copy loop finishes without a BOException.
   */
  private boolean isFirst =true;
  public String userID;
  public String oldUserID;
  public String userName;
  public String pk_profile;
  public Integer pk_logdev;
  public Integer pk_customer;
  public Integer contact_information_id;
  public String contactName;
  public String customerName;
  public String deviceName;
  public String pk_locale;
  public Integer serviceProviderID;
  public Integer selfcareSID;

  public String password;
  public String oldPassword;
  public Integer roleID;
  public String resetPw;
  public String comments;
  public String ssoUid;
  public String ssoRole;
  private String externalId;
  public String locale;

  /**
   * Returned by getServiceProviderName for every type except customer users, whose provider name
   * is looked up through their customer instead.
   */
  public String servProvName = "";
  /**
   * Filled lazily by getMapSwitches and kept for the life of the object once loaded.
   */
  public Map mapSwitches;

  /**
   * Starts at NOBODY, which allRequiredFieldsEntered rejects until a real type is set.
   */
  public int userTypeCode = NOBODY;

  /**
   * Holds the UserProperty entries that initProperties creates; getProperty searches it by name.
   */
  public BOCollection properties;
  /**
   * Stays null until the first folder grant; each entry links this user's key to one folder SID.
   */
  public BOCollection userFolders;

  /**
   * Event name fired by store, with the saved user's summary under the USER_SUMMARY parameter.
   */
  public static String USER_PERSISTED_EVENT = "user.modified";

  public String emailAddress;

  /**
   * Cached service provider found through the customer or the provider ID; set to null whenever
   * the customer or provider ID changes.
   */
  private ServiceProvider sp;

  /*********************************************
   constructor
   **********************************************/
  public User() {
    // Defaults are filled in before a new blank key is attached, so a fresh user starts with empty
    // strings, null IDs and resetPw set to Y.
    initValues();
    setBOKey(new UserBOKey());
  }

  /*********************************************
   constructor
   **********************************************/
  public User(UserBOKey key) {
    initValues();
    setBOKey(key);
  }

  /**
   * Wraps a bare primary key in a UserBOKey and reuses the key constructor.
   */
  public User(Integer pkUser) {
    this(new UserBOKey(pkUser));
  }

  public UserBOKey getKey() {
    return (UserBOKey) getBOKey();
  }

  /*********************************************
   constructor
   **********************************************/
  public User(AdminUserInfo userInfo) {
    // Runs initValues first and then overwrites the fields directly, so no events fire for them.
    // resetPw ends as an empty string rather than Y. The type is set last through the string
    // variant, which may null values just read: a SYSTEM_ADMINISTRATOR info drops both the
    // customer and the provider IDs, and a SERVICE_PROVIDER info drops the customer ID.
    initValues();
    setBOKey(new UserBOKey());

    userID = userInfo.getAdminID();
    userName = userInfo.getAdminName();
    pk_profile = userInfo.getSecurityProfile();
    pk_logdev = null;
    pk_customer = userInfo.getCustomerSID();
    contact_information_id = null;
    contactName = "";
    customerName = "";
    deviceName = "";
    pk_locale = userInfo.getLocaleString();
    serviceProviderID = userInfo.getServiceProviderSID();
    properties = new BOCollection();
    resetPw = "";
    selfcareSID = userInfo.getSelfcareSID();
    externalId = userInfo.getExternalId();

    ssoRole = userInfo.getSsoRole();
    ssoUid = userInfo.getSsoUid();
    setUserTypeCode(userInfo.getUserType());
  }


  /*********************************************
   construction helper
   **********************************************/

  private void initValues() {
    // Replaces properties with an empty collection. userTypeCode, userFolders, roleID and the
    // password fields keep whatever they already hold.
    userID = "";
    userName = "";
    pk_profile = "";
    pk_logdev = null;
    pk_customer = null;
    contact_information_id = null;
    contactName = "";
    customerName = "";
    deviceName = "";
    pk_locale = "";
    serviceProviderID = null;
    properties = new BOCollection();
    resetPw = "Y";
    selfcareSID = null;
  }

  public void initProperties() {
    // Adds one UserProperty for each definition that AdminManager returns, each linked back to
    // this user. Nothing checks for existing entries, so a second call adds a second set.
    Iterator i = AdminManager.getAdminManager().getUserPropertyDefs().
        iterator();
    while (i.hasNext()) {
      UserPropertyDef def = (UserPropertyDef) i.next();
      UserProperty property = new UserProperty(def);
      property.setUser(this);
      properties.add(property);
    }
  }

  /*********************************************
  * userID
  **********************************************/

  public void setUserID(String value) {
    // The event carries the old and new IDs and fires only when didItChange reports a difference.
    if (didItChange(userID, value)) {
      String oldUserId = userID;
      userID = value;
      setIsModified(true);
      firePropertyChange("user.userID", oldUserId, userID);
    }
  }

  public String getUserID() {
    return userID;
  }

  /**
   * The identifier required by StrataPrincipalIdentity is the userID. setIdentifier goes through
   * setUserID, so it fires the same event.
   */
  public String getIdentifier() {
    return userID;
  }

  public void setIdentifier(String identifier) {
    setUserID(identifier);
  }

  public void setUserName(String value) {
    if (didItChange(userName, value)) {
      String oldUserName = userName;
      userName = value;
      setIsModified(true);
      firePropertyChange("user.userName", oldUserName, userName);
    }
  }

  public String getUserName() {
    return userName;
  }

  /*********************************************
   * foreign key parameter
   **********************************************/

  public void setPkProfile(String value) {
    if (didItChange(pk_profile, value)) {
      String oldProfile = pk_profile;
      pk_profile = value;
      setIsModified(true);
      firePropertyChange("user.pkProfile", oldProfile, pk_profile);
    }
  }

  public String getPkProfile() {
    return pk_profile;
  }

  /*********************************************
   * foreign key parameter
   **********************************************/

  public void setPkLogdev(Integer val) {
    // The old value is captured before the comparison so the event reports the previous device
    // key.
    Integer oldPkLogDev = pk_logdev;

    if (didItChange(pk_logdev, val)) {
      pk_logdev = val;
      setIsModified(true);
      firePropertyChange("user.pkLogDev", oldPkLogDev, pk_logdev);
    }
  }

  public Integer getPkLogdev() {
    // A stored 0 counts as no device and is returned as null.
    if (pk_logdev != null && pk_logdev != 0) {
      return pk_logdev;
    } else {
      return null;
    }
  }

  /*********************************************
   * foreign key parameter
   **********************************************/

  public void setPkCustomer(Integer val){
    // The cached provider is dropped on every call, even when the value stays the same. With no
    // current customer, only a non-null, non-zero value is taken. Folders are cleared and then
    // rebuilt for that customer, and the event reports null as the old value. A 0 is ignored in
    // both branches. Example: customer 5 set to 7 rebuilds folders from customer 7's tree and
    // fires (5, 7); set to 0 changes nothing.
    sp = null;
    if (pk_customer == null) {
      if (val != null && val != 0) {
        clearUserFolders();
        pk_customer = val;
        setIsModified(true);
        setUpUserFolders();
        firePropertyChange("user.pkCustomer", null, pk_customer);
      }
    } else {
      if (val != null && val.intValue() != pk_customer.intValue() && val !=0) {
        Integer oldPkCustomer = pk_customer;
        pk_customer = val;
        clearUserFolders();
        setUpUserFolders();
        setIsModified(true);
        firePropertyChange("user.pkCustomer", oldPkCustomer, pk_customer);
      } else if (val == null && didItChange(pk_customer, null)) {
        Integer oldPkCustomer = pk_customer;
        pk_customer = null;
        setIsModified(true);
        firePropertyChange("user.pkCustomer", oldPkCustomer, null);
      }
    }
  }

  public Integer getPkCustomer() {
    // Like the device key, 0 is reported as no customer.
    if (pk_customer == null || pk_customer == 0) {
      return null;
    } else {
      return pk_customer;
    }
  }

  /*********************************************
   * foreign key parameter
   **********************************************/

  public void setContactInformationID(Integer val) {
    // Same null and zero rules as setPkCustomer, but no event is fired, and neither null nor 0 can
    // ever clear an existing ID.
    if (contact_information_id == null) {
      if (val != null && val != 0) {
        contact_information_id = val;
        setIsModified(true);
      }
    } else {
      if (val != null
          && val.intValue() != contact_information_id.intValue()
          && val != 0) {
        contact_information_id = val;
        setIsModified(true);
      }
    }
  }

  public Integer getContactInformationID() {
    if (contact_information_id != null && contact_information_id != 0) {
      return contact_information_id;
    } else {
      return null;
    }
  }

  public void setContactName(String value) {
    // Null and empty values are ignored, so the contact name can be changed but never blanked
    // through this setter.
    if ( (value != null) && !value.equals("") && !value.equals(contactName)) {
      contactName = value;
      setIsModified(true);
    }
  }

  public String getContactName() {
    return contactName;
  }

  public void setCustomerName(String value) {
    // Same rule as the contact name: null or empty input leaves the current name in place.
    if ( (value != null) && !value.equals("") && !value.equals(customerName)) {
      customerName = value;
      setIsModified(true);
    }
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setDeviceName(String value) {
    if (didItChange(deviceName, value)) {
      deviceName = value;
      setIsModified(true);
    }
  }

  public String getDeviceName() {
    return deviceName;
  }

  /*********************************************
   * foreign key parameter
   **********************************************/

  public void setPkLocale(String value) {
    if (didItChange(pk_locale, value)) {
      pk_locale = value;
      setIsModified(true);
    }
  }

  public String getPkLocale() {
    return pk_locale;
  }

  /*********************************************
   * foreign key parameter
   **********************************************/

  public void setServiceProviderID(Integer val) {
    // Assigning a non-null provider drops the customer directly, without a customer event. The new
    // provider ID is in place before setUpUserFolders runs, so for non-customer users the folder
    // tree is read for the new provider.
    if (didItChange(serviceProviderID, val)) {
        Integer oldVal = serviceProviderID;
        serviceProviderID = val;
        sp = null;

        if(val != null){
          pk_customer = null;
        }

        setIsModified(true);
        clearUserFolders();
        setUpUserFolders();

      PropertyChangeEvent evt = new PropertyChangeEvent(this, "user.serviceProviderID", oldVal, val);
      firePropertyChange(evt);
    }
  }

  public Integer getServiceProviderID() {
    // A stored non-zero ID is returned as it is. Users who are not customer users get the stored
    // value, which may be null or 0. Customer users with no stored ID get it through their
    // customer: the customer summary names the provider, which is read and cached in sp. Example:
    // a customer user with customer 12 returns the ID of the provider that customer 12's summary
    // names. If the read fails, the error is logged and null is returned.
    if (serviceProviderID != null) {
      if (serviceProviderID != 0) {
        return serviceProviderID;
      }
    }

    if (this.userTypeCode != User.CUSTOMER_USER) {
      return serviceProviderID;
    }

    if ( (sp == null) && (pk_customer != null)) {
      CustomerSummary c = AdminManager.getAdminManager().getCustomerSummary(
          pk_customer);
      try {
        sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(c.
            getServiceProviderID()));
      }
      catch (Exception e) {
        Log.error(e);
      }
    }
    if (sp != null) {
      return sp.getServiceProviderID();
    }
    else {
      return null;
    }
  }

  /**
   * Uses only the stored field and never derives the ID through the customer; null becomes 0.
   */
  public int getServiceProviderIDInt() {
    if (serviceProviderID != null){
      return serviceProviderID.intValue();
    }
    else{
      return 0;
    }
  }

  public ServiceProvider getServiceProvider() {
    // System administrators have no provider. Service provider users read it through
    // getServiceProviderID. Every other type, self-care and NOBODY included, goes through the
    // customer summary for pk_customer. A failed read is logged and leaves sp null, so the next
    // call tries again.
    if(this.userTypeCode == User.SYSTEM_ADMINISTRATOR){
      return null;
    }
    if (sp == null) {
      if (this.userTypeCode == User.SERVICE_PROVIDER){
        try {
          sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(this.getServiceProviderID()));
        }
        catch (Exception e) {
          Log.error(e);
        }
      } else {
        CustomerSummary c = AdminManager.getAdminManager().getCustomerSummary(
            pk_customer);
        try {
          sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(c.
              getServiceProviderID()));
        }
        catch (Exception e) {
          Log.error(e);
        }
      }
    }
    return sp;
  }

  /**
   * Raw stored provider ID, with no zero handling and no lookup through the customer.
   */
  public Integer getServProvID() {
    return serviceProviderID;
  }

  /*********************************************
   utility
   **********************************************/

  public Vector allRequiredFieldsEntered() {
    // Returns a Vector whose first element is a Boolean. On failure a second element holds a code
    // naming the first missing field; checks run in order and stop at the first failure. Self-care
    // users only need an ID, a name and a profile. Example: a SERVICE_PROVIDER user whose provider
    // ID is 0 yields [false, "NO_SERVPROV"].
    Vector results = new Vector();

    if (userID == null || userID.equals("")) {
      results.addElement(new Boolean(false));
      results.addElement("NO_USERID");
      return results;
    }
    if (userName == null || userName.equals("")) {
      results.addElement(new Boolean(false));
      results.addElement("NO_USRNAME");
      return results;
    }
    if (pk_profile == null || pk_profile.equals("")) {
      results.addElement(new Boolean(false));
      results.addElement("NO_PROFILE");
      return results;
    }
    if (userTypeCode == NOBODY){
      results.addElement(new Boolean(false));
      results.addElement("NO_USERTYPE");
      return results;
    } else if (userTypeCode == SERVICE_PROVIDER) {
      if (serviceProviderID == null || serviceProviderID == 0) {
        results.addElement(new Boolean(false));
        results.addElement("NO_SERVPROV");
        return results;
      }
    } else if (userTypeCode == CUSTOMER_USER) {
      if (pk_customer == null || pk_customer == 0) {
        results.addElement(new Boolean(false));
        results.addElement("NO_CUST");
        return results;
      }
    }

    results.addElement(new Boolean(true));

    return results;
  }

  /*********************************************
   * primary key parameter
   **********************************************/

  public Integer getPkUser(){
    // The primary key lives in the BO key, not in a field of this class.
    return getKey().getPkUser();
  }

  /**
   * The password and old-ID setters assign directly: they neither mark the object modified nor
   * fire events.
   */
  public void setPassword(String password) {
    this.password = password;
  }

  public String getPassword() {
    return password;
  }

  public void setOldPassword(String oldPassword) {
    this.oldPassword = oldPassword;
  }

  public String getOldPassword() {
    return oldPassword;
  }

  public void setOldUserID(String oldUserID) {
    this.oldUserID = oldUserID;
  }

  public String getOldUserID() {
    return oldUserID;
  }

  public Map getMapSwitches() {
    // Loaded once from the MAP_SWITCHES property type, keyed by the user's primary key as text, or
    // "0" while the user has none, then reused on later calls.
    if (mapSwitches == null) {
      strata.util.PropertyType pt = PropertyTypeManager.getType(
          4, "MAP_SWITCHES");

      mapSwitches = pt.getValues(getPkUser() != null ? getPkUser().toString() : "0");
    }
    return mapSwitches;
  }

  public int getUserTypeCode() {
    return userTypeCode;
  }

  public void setUserTypeCode(int userTypeCode) {
    // Setting the same code returns at once, with no event and no side effects. The event carries
    // the old and new codes as strings. A system administrator loses the customer, the provider
    // and all folders. A service provider user loses the customer and all folders, with no
    // rebuild. A customer user loses the provider ID but keeps its folders. Self-care and other
    // codes change only the code. The IDs are nulled directly, so no ID events fire.
    if(this.userTypeCode == userTypeCode) {
      return;
    }
    int oldVal = this.userTypeCode;
    PropertyChangeEvent event = new PropertyChangeEvent(this, "user.userType",
                                                        oldVal + "",
                                                        userTypeCode + "");
    if (this.userTypeCode != userTypeCode) {
      this.userTypeCode = userTypeCode;
      switch (userTypeCode) {
        case SYSTEM_ADMINISTRATOR:
          pk_customer = null;
          serviceProviderID = null;
          clearUserFolders();
          break;
        case SERVICE_PROVIDER:
          pk_customer = null;
          clearUserFolders();
          break;
        case CUSTOMER_USER:
          serviceProviderID = null;
          break;
      }
      setIsModified(true);
      firePropertyChange(event);
    }
  }

  public void setUserTypeCode(String userType){
    // Only three names are recognised. SELF_CARE_USER, empty or unknown strings leave the code
    // unchanged.
    if(StringUtil.isEmpty(userType)){
      return;
    }
    if("SYSTEM_ADMINISTRATOR".equals(userType)){
      setUserTypeCode(SYSTEM_ADMINISTRATOR);
    }
    else if("SERVICE_PROVIDER".equals(userType)){
      setUserTypeCode(SERVICE_PROVIDER);
    }
    else if("CUSTOMER_USER".equals(userType)){
      setUserTypeCode(CUSTOMER_USER);
    }
  }

  public boolean isSystemAdministrator() {
    return getUserTypeCode() == User.SYSTEM_ADMINISTRATOR;
  }

  public boolean isCustomerUser() {
    return getUserTypeCode() == User.CUSTOMER_USER;
  }

  public boolean isServiceProvider(){
    return getUserTypeCode() == User.SERVICE_PROVIDER;
  }

 public boolean isSelfCareUser(){
    return getUserTypeCode() == User.SELF_CARE_USER;
  }


  public String getServiceProviderName(){
    // For customer users the provider comes from getServiceProviderOfCustomer, is cached in sp,
    // and its name is returned, or null if the read failed. All other types return servProvName,
    // which is empty unless set.
    if (this.userTypeCode == User.CUSTOMER_USER){

      if (sp == null) {
        Integer serviceProviderID = AdminManager.getAdminManager().
            getServiceProviderOfCustomer(pk_customer);

        try {
          sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(serviceProviderID));
        } catch (Exception e) {
          Log.error(e);
        }
      }
      if(sp != null){
        return sp.getName();
      } else{
        return null;
      }
    }
    else{
      return servProvName;
    }
  }

  public void setServiceProviderName(String name){
    this.servProvName = name;
  }

  /***********************************************
   database operations
   ************************************************/

  public void store() throws BOException {
    // Saving comes first, so the refreshed identity and the summary event reflect the stored
    // state. The comparison casts the current client identity to User and reads its primary key,
    // so that identity must be a User with a key.
    super.store();

    // if the user just saved is the user that's logged in, refresh it
    if (getPkUser() != null && getPkUser().intValue() == ((User)StrataClient.getIdentity()).getPkUser().intValue()) {
      StrataClient.refreshUser();
    }

    // clear cached lookups since the db may have changed
    PropertyTypeManager.clearCache(1, "USER ID");
    PropertyTypeManager.clearCache(1, "CUSTOMER_RESOURCE_PROFILE");
    PropertyTypeManager.clearCache(1, "CUSTOMER");

    // Listeners receive a fresh summary built after saving.
    ParamSet ps = new ParamSet();
    UserSummary userSummary = getSummary();
    ps.setObjectParam("USER_SUMMARY", userSummary);
    EventRegistry.getEventRegistry().fireEvent(USER_PERSISTED_EVENT, ps);
  }

  public void storeNoClearCache() throws BOException {
    // Saves only: no identity refresh, no cache clearing and no persisted event.
    super.store();
 }

  /***********************************************
   database operations
   ************************************************/

  public static void delete(UserBOKey key) throws BOException{
    // Besides the caches store clears, deletion also clears FILTERED_USER_ID.
    BO.delete(key);

    // clear cached lookups since the db has changed
    PropertyTypeManager.clearCache(1, "USER ID");
    PropertyTypeManager.clearCache(1, "FILTERED_USER_ID");
    PropertyTypeManager.clearCache(1, "CUSTOMER_RESOURCE_PROFILE");
    PropertyTypeManager.clearCache(1, "CUSTOMER");
  }


//*********************************************
// getter and setter methods for Roles
//*********************************************

  public void setRoleID(Integer pk_role) {
    if (didItChange(this.roleID, pk_role)) {
      this.roleID = pk_role;
      setIsModified(true);
    }
  }

  public Integer getRoleID() {
    return roleID;
  }


//*********************************************
// getter and setter methods for resetpw
//*********************************************

  public void setResetPw(String pw) {
    if (didItChange(this.resetPw,pw)){
      this.resetPw = pw;
      setIsModified(true);
    }
  }

  public String getResetPw() {
    return resetPw;
  }

  public String getRoleName(){
    // NOBODY and any unknown code throw, so call this only on a user whose type has been set.
    switch(userTypeCode){
      case SYSTEM_ADMINISTRATOR: return "SYSTEM_ADMINISTRATOR";
      case SERVICE_PROVIDER: return "SERVICE_PROVIDER";
      case CUSTOMER_USER: return "CUSTOMER_USER";
      case SELF_CARE_USER: return "SELF_CARE_USER";
      default: throw new RuntimeException("Invalid user role: "+userTypeCode);
    }
  }

  /*____________________________________________________*/
  /*                                                    */
  /*                                                    */
  /*      Support for PropertyContainer Interface       */
  /*                                                    */
  /*____________________________________________________*/

  public boolean propertyIsRequired(PropertyDef propertyDef){
    // Every property definition counts as required for users.
    return true;
  }

  public void addProperty(Property property){
    // The properties collection is created on demand, so this works even after properties was
    // nulled.
    getPropertiesConstructed().add(property);
  }

  public void removeProperty(Property property){
    // Removing from a user with no property collection does nothing.
    if (properties == null) return;
    properties.remove(property);
  }

  public void setProperties(Collection propertyCollection){
    // Appends to the existing properties rather than replacing them.
    getPropertiesConstructed().addAll(propertyCollection);
  }

  public Collection getProperties() {
    return getPropertiesConstructed();
  }

  private Collection getPropertiesConstructed(){
    if (properties == null) properties = new BOCollection();
    return properties;
  }

  public Property getProperty(String name){
    Iterator i = properties.iterator();
    while (i.hasNext()){
      Property p = (Property) i.next();
      // Interning both strings lets == match names with equal text. The first match wins, and null
      // is returned when none matches.
      if (p.getName().intern() == name.intern()) return p;
    }

    return null;
  }

  public String getPropertyValue(String name){
    return PropertyUtil.getValue(this, name);
  }

  public void setPropertyValue(String name, String value) throws PropertyTypeException {
    // An unknown name is silently ignored. If setValue throws PropertyTypeException, no event is
    // fired.
    Property p = getProperty(name);
    if(p != null){
      String oldValue = p.getValue();
      p.setValue(value);
      PropertyChangeEvent evt = new PropertyChangeEvent(this, "user.property.value", oldValue, value);
      firePropertyChange(evt);
    }
  }

  /*____________________________________________________*/

  public  BOCollection  getUserFolders(){return userFolders;}
  private BOCollection  getUserFoldersConstructed(){
      if (userFolders == null){
        userFolders = new BOCollection();
      }

      return userFolders;
  }

  private void addUserFolder(UserFolderRelationship userFolder){
     // Listeners hear of the addition through a model change event, not a property change event.
     getUserFoldersConstructed().addOrRestore(userFolder);
     fireModelChange(new ModelChangeEvent(this,"user.folderAdded"));
  }

  public void grantFolderAccess(Integer groupID) {
      // A folder already granted is skipped, so no duplicate relationships arise. For self-care
      // users isFolderAccessible always answers true, so nothing is ever added for them. The new
      // relationship's key uses the current primary key, which is null for an unsaved user.
      if (isFolderAccessible(groupID)) return;

      UserFolderRelationship userFolder;
      userFolder = new UserFolderRelationship(new UserFolderRelationshipBOKey(this.getPkUser(), groupID));
      addUserFolder(userFolder);
      setIsModified(true);
  }

  private void removeUserFolder(UserFolderRelationship userFolder){
      if (userFolders==null) {
          return;
      }
      this.getUserFolders().remove(userFolder);
      fireModelChange(new ModelChangeEvent(this,"user.folderRemoved"));
      setIsModified(true);
  }

  public void revokeFolderAccess(Integer groupID) {
      // Removes the first relationship whose folder SID equals groupID. A missing folder, or a
      // user with no folder collection, leaves everything unchanged.
      if (userFolders==null) {
          return;
      }


      UserFolderRelationship folderToRemove = null;
      Iterator i = this.getUserFolders().iterator();
      while (i.hasNext()){
          UserFolderRelationship userFolder =
              (UserFolderRelationship)i.next();
          if (userFolder.getFolderSID().equals( groupID)){
              folderToRemove = userFolder;
              break;
          }
      }
      if (folderToRemove != null) {
          removeUserFolder(folderToRemove);
      }
  }

  public boolean isFolderAccessible(Integer groupID) {
      // Self-care users may open every folder, whatever their relationships hold.
      if (getUserTypeCode() == User.SELF_CARE_USER) {
          return true;
      }
      if (userFolders==null) {
          return false;
      }

      Iterator i = this.getUserFolders().iterator();
      while (i.hasNext()){
          UserFolderRelationship userFolder =
              (UserFolderRelationship)i.next();
          if (userFolder.getFolderSID().equals(groupID) ){
              return true;
          }
      }
      return false;

  }

  /**
   * Unlike the ID overload, this one has no self-care shortcut and depends on how relationships
   * compare for equality.
   */
  public boolean isFolderAccessible(UserFolderRelationship userFolder) {
      if (userFolders==null){
          return false;
      }

      return this.getUserFolders().contains(userFolder);
  }

  public void setFolderAccessible(Integer groupID, Boolean accessible) {
      if (accessible.booleanValue()) {
          grantFolderAccess(groupID);
      } else {
          revokeFolderAccess(groupID);
      }

  }

  private void clearUserFolders() {
      // Empties the existing collection without firing a model change event or marking the user
      // modified; callers do that themselves.
      if (userFolders==null) {
          return;
      }
      userFolders.removeAll();
  }

  private void setUpUserFolders() {
      // Customer users read their customer's folder tree; every other type reads its provider's
      // tree, so exactly one of the two keys is passed. Every node except the one named ROOT is
      // granted, in preorder. An exception is logged, and any grants made before it stay in place.
      try {
          Integer pkCustomer = null;
          Integer serviceProviderID = null;
          if (this.isCustomerUser()) {
              pkCustomer = this.getPkCustomer();
          } else {
              serviceProviderID = this.getServiceProviderID();
          }

          UserFolderNode root = UserFolderManager.getManager().getUserFolderTreeRoot(pkCustomer, serviceProviderID);
          Enumeration nodes = root.preorderEnumeration();
          while (nodes.hasMoreElements()) {
              UserFolderNode node = (UserFolderNode) nodes.nextElement();
              if (!node.getNodeName().equals("ROOT")) {
                  grantFolderAccess(node.getFolderSID());
              }
          }
      } catch (Exception exp) {
          Log.error(exp);
      }
  }

  /**
   * Compares the two users' folder SID sets in both directions. Both null gives false; exactly one
   * null gives true, even if the other collection is empty. Example: old {3, 5} against new {5, 3}
   * gives false; against new {3}, folder 5 fails the first loop and gives true.
   */
  public boolean haveFolderAccessesChanged(User oldInstance) {
      if (oldInstance.getUserFolders() == null) {
          if (this.getUserFolders() == null) {
              return false;
          }
          return true;
      } else if (this.getUserFolders() == null) {
          return true;
      }

      Iterator i = oldInstance.getUserFolders().iterator();
      while (i.hasNext()) {
          UserFolderRelationship userFolder = (UserFolderRelationship) i.next();
          if (!this.isFolderAccessible(userFolder.getFolderSID())) {
              return true;
          }
      }

      i =this.getUserFolders().iterator();
      while (i.hasNext()) {
          UserFolderRelationship userFolder = (UserFolderRelationship) i.next();
          if (!oldInstance.isFolderAccessible(userFolder.getFolderSID())) {
              return true;
          }
      }

      return false;
  }

  public UserSummary getSummary() {
    // Builds a new summary from the current state on every call.
    UserSummary summary = new UserSummary(this);
    return summary;
  }

  /**
   * duplicate()
   *
   * @return BO
   *
   * Creates a copy of this user, carrying over the folder SIDs of its
   * folder relationships.
   */
  public BO duplicate()
  {
    // This assumes the copy's folder list has the same size and order as the original, since
    // folder SIDs are copied index by index. System administrators and users without folders
    // return the plain copy.
    User copy = (User)super.duplicate();

    if(copy.isSystemAdministrator() || this.getUserFolders() == null)
      return copy;

    for(int i = 0; i < this.getUserFolders().size(); i++) {
      UserFolderRelationship source = (UserFolderRelationship) this.getUserFolders().get(i);
      UserFolderRelationship copyRel = (UserFolderRelationship) copy.getUserFolders().get(i);
      copyRel.getKey().folderSID = source.getKey().folderSID;
    }
    return copy;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public int getPKCustomerInt() {
        if (pk_customer != null) {
          return pk_customer.intValue();
        } else {
          return 0;
        }
  }

  public String toString() {
    return "User[username=" + userName + ", pkUser=" + getPkUser() + "]";
  }

  public void setComments(String comments) {
    if (didItChange(this.comments, comments)) {
      this.comments = comments;
      setIsModified(true);
    }
  }

  public String getComments() {
    return comments;
  }

  /* (non-Javadoc)
   * @see strata.security.StrataPrincipalIdentity#setSsoUid(java.lang.String)
   */
  public void setSsoUid(String ssoUid) {
    if (didItChange(this.ssoUid, ssoUid)) {
      this.ssoUid = ssoUid;
      setIsModified(true);
    }
  }

  /* (non-Javadoc)
   * @see strata.security.StrataPrincipalIdentity#getSsoUid()
   */
  public String getSsoUid() {
    return ssoUid;
  }

  /* (non-Javadoc)
   * @see strata.security.StrataPrincipalIdentity#setSsoRole(java.lang.String)
   */
  public void setSsoRole(String ssoRole) {
    if (didItChange(this.ssoRole, ssoRole)) {
      this.ssoRole = ssoRole;
      setIsModified(true);
    }
  }

  /* (non-Javadoc)
   * @see strata.security.StrataPrincipalIdentity#getSsoRole()
   */
  public String getSsoRole() {
    return ssoRole;
  }

  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    if (didItChange(this.locale, locale)) {
      this.locale = locale;
      setIsModified(true);
    }
  }

  public Integer getSelfcareSID() {
    return selfcareSID;
  }

  /**
   * Unlike most setters, this one neither compares values nor marks the object modified.
   */
  public void setSelfcareSID(Integer selfcareSID) {
    this.selfcareSID = selfcareSID;
  }

  public String getExternalId() {
        return externalId;
    }

  public void setExternalId(String externalId) {
        // The object is marked modified before the new value is assigned; both happen only when
        // the value differs.
        if (didItChange(this.externalId, externalId)) {
                setIsModified(true);
                this.externalId = externalId;
        }
    }

/**
 * Converts this user into an AdminUserInfo.
 * @return
 */
    public AdminUserInfo convertToInfoObject() {
        return convertToInfoObject(this);
    }

    /**
     * A null user gives null. A missing customer or provider is sent as 0. The provider check uses
     * the raw field, but the value sent comes from getServiceProviderID, so a stored 0 on a
     * customer user is replaced by the provider derived through its customer.
     */
    public static AdminUserInfo convertToInfoObject(User boUser) {
        if (boUser == null) {
            return null;
        }

        AdminUserInfo userInfo = new AdminUserInfo();
        BOCollection folders = boUser.getUserFolders();
        int[] accessibleFolders = null;

        if (boUser.getPkUser() != null) {
            userInfo.setAdminUserSID(boUser.getPkUser());
        }
        userInfo.setAdminID(boUser.getUserID());
        userInfo.setAdminName(boUser.getUserName());
        userInfo.setCustomerSID(
                boUser.getPkCustomer() == null ? 0 : boUser.getPkCustomer().intValue());
        userInfo.setSecurityProfile(boUser.getPkProfile());
        userInfo.setServiceProviderSID(
                boUser.getServProvID() == null ? 0 : boUser.getServiceProviderID().intValue());
        // The type code indexes validUserTypes directly, so the code must lie within that array's
        // bounds.
        userInfo.setUserType(WSUtilities.validUserTypes[boUser.getUserTypeCode()]);
        userInfo.setAccessibleFolders(accessibleFolders);
        userInfo.setSsoUid(boUser.getSsoUid());
        userInfo.setSsoRole(boUser.getSsoRole());
        userInfo.setExternalId(boUser.getExternalId());

        if (folders != null) {
            int count = 0;

            // Sized to the folder count so each relationship fills one slot in order. Without
            // folders, the accessible-folder list stays null.
            accessibleFolders = new int[folders.size()];
            Iterator i = folders.iterator();
            while (i.hasNext()) {
                UserFolderRelationship folder = (UserFolderRelationship) i.next();
                accessibleFolders[count++] =  folder.getFolderSID().intValue();
            }
        }

        userInfo.setAccessibleFolders(accessibleFolders);

        return userInfo;
    }

  /**
   * Gets the number of CustomerResourceProfiles assigned to this user.
   */
  public int getCRPCount(){
    // Any failure is logged and reported as 0, so 0 also means the count could not be read.
    try {
      AdminService service = (AdminService) StrataClient.getService("AdminService");
      return service.getCustomerResourceProfilesCountForUser(this.getPkUser());
    }
    catch (Exception e) {
      Log.error(e, "Error getting CRP Count for User: " + getPkUser());
      return 0;
    }
  }

  /**
   * Copy the old relation ship of the CRP to the new user
   * @param userToCopyFrom -- User
   */
  public void copyCRPRelation(User userToCopyFrom){
    // Reads every customer resource profile relation of the source user and stores a new relation
    // pairing this user's primary key with the same profile. This user needs a primary key before
    // the call. A BOException is printed and leaves isFirst true, so a later call runs the whole
    // copy again.
    if(!this.isFirst)return; //so don't do this twice
    UserCustomerResourceProfileRelation userCRPRel;

    // The source user's key is formatted with DBUtil.q before being placed in the query tail.
    String queryTail = "pk_User = " + DBUtil.q(userToCopyFrom.getPkUser());

    try {
      BOCollection assignedUsers =
                BO.readCollection(UserCustomerResourceProfileRelation.class,
                                  queryTail);
      for (Iterator<UserCustomerResourceProfileRelation> i = assignedUsers.iterator(); i.hasNext(); ) {
        userCRPRel = i.next();
        UserCustomerResourceProfileRelationBOKey  userCRPRelBOKey = userCRPRel.getBOKey();
        UserCustomerResourceProfileRelation userCRPRelNew = new UserCustomerResourceProfileRelation(getPkUser(),userCRPRelBOKey.getPkCustResourceProf());
        userCRPRelNew.store();
      }
      this.isFirst = false;
    } catch (BOException e) {
      e.printStackTrace();
    }

  }
}
