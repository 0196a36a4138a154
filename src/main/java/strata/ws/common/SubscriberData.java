/*
 * Serializable bean with no logic holding contact fields, a folder key, aliases, per-service data,
 * locale settings and a set of boolean switches for client features. Each setter stores its
 * argument as given and each getter returns the stored reference, so arrays handed out stay shared
 * with this object. The three public fields can be written without going through their setters.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * A subscriber's personal data and the flags that control what the self care client shows.
 * firstName, lastName and directoryEnabled are public: the subscriber data service reads them directly.
 */
public class SubscriberData implements Serializable {

	public String firstName;
	public String lastName;
	/**
	 * displayName is stored apart from firstName and lastName. Nothing here builds it from them,
	 * so each must be set on its own.
	 */
	private String displayName;
	private String homePhone;
	private String officePhone;
	private String cellPhone;
	private String pager;
	private String fax;
	private String email;
	/**
	 * userFolder is an Integer that is null until set, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Integer userFolder;
	/**
	 * The aliases array is held by reference, so changing an element through getAliases changes
	 * this object.
	 */
	private String[] aliases;
	/**
	 * Public, so reads and writes can go through the field or through isDirectoryEnabled and
	 * setDirectoryEnabled, with the same effect.
	 */
	public boolean directoryEnabled;
	private boolean sipUser;
	/**
	 * sipUser and consumerUser are independent flags, and nothing here stops both from being true
	 * at once.
	 */
	private boolean consumerUser;
	private boolean enablePasswordChange;
	private boolean ignoreDND;
	/**
	 * The show flags are primitive and read false until set.
	 */
	private boolean showMyPhone;
	private boolean showMyPackage;
	private boolean showFindMe;
	private boolean showClick2Call;
	private boolean showGlobalAB;
	private boolean showDbCF;
	/**
	 * The field VMServerAssigned starts with a capital. Its accessors give introspection the
	 * property name VMServerAssigned, because the first two letters are capitals.
	 */
	private boolean VMServerAssigned;
	private boolean addDeleteSIPDeviceEnabled;
	/**
	 * This flag has the same name as one in SimpleCustomer. The two copies are set separately, and
	 * nothing here keeps them in sync.
	 */
	private boolean enableCustomerResourceProfiles;
	/**
	 * Each ServiceData entry is a service name with its parameter strings, and the array is stored
	 * and returned by reference.
	 */
	private ServiceData[] serviceData;
	/**
	 * locale, timezone, username and location are plain Strings with no format check when set.
	 */
	private String locale;
	private String timezone;
	private String username;
	private String location;

	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getHomePhone() {
		return homePhone;
	}
	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}
	public String getOfficePhone() {
		return officePhone;
	}
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
	public String getCellPhone() {
		return cellPhone;
	}
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public String getPager() {
		return pager;
	}
	public void setPager(String pager) {
		this.pager = pager;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Integer getUserFolder() {
		return userFolder;
	}
	public void setUserFolder(Integer userFolder) {
		this.userFolder = userFolder;
	}
	public String[] getAliases() {
		return aliases;
	}
	public void setAliases(String[] aliases) {
		this.aliases = aliases;
	}
	public boolean isDirectoryEnabled() {
		return directoryEnabled;
	}
	public void setDirectoryEnabled(boolean directoryEnabled) {
		this.directoryEnabled = directoryEnabled;
	}
	public boolean isSipUser() {
		return sipUser;
	}
	public void setSipUser(boolean sipUser) {
		this.sipUser = sipUser;
	}
	public boolean isConsumerUser() {
		return consumerUser;
	}
	public void setConsumerUser(boolean consumerUser) {
		this.consumerUser = consumerUser;
	}
	public boolean isEnablePasswordChange() {
		return enablePasswordChange;
	}
	public void setEnablePasswordChange(boolean enablePasswordChange) {
		this.enablePasswordChange = enablePasswordChange;
	}
	public boolean isIgnoreDND() {
		return ignoreDND;
	}
	public void setIgnoreDND(boolean ignoreDND) {
		this.ignoreDND = ignoreDND;
	}
	public boolean isShowMyPhone() {
		return showMyPhone;
	}
	public void setShowMyPhone(boolean showMyPhone) {
		this.showMyPhone = showMyPhone;
	}
	public boolean isShowMyPackage() {
		return showMyPackage;
	}
	public void setShowMyPackage(boolean showMyPackage) {
		this.showMyPackage = showMyPackage;
	}
	public boolean isShowFindMe() {
		return showFindMe;
	}
	public void setShowFindMe(boolean showFindMe) {
		this.showFindMe = showFindMe;
	}
	public boolean isShowClick2Call() {
		return showClick2Call;
	}
	public void setShowClick2Call(boolean showClick2Call) {
		this.showClick2Call = showClick2Call;
	}
	public boolean isShowGlobalAB() {
		return showGlobalAB;
	}
	public void setShowGlobalAB(boolean showGlobalAB) {
		this.showGlobalAB = showGlobalAB;
	}
	public boolean isShowDbCF() {
		return showDbCF;
	}
	public void setShowDbCF(boolean showDbCF) {
		this.showDbCF = showDbCF;
	}
	public boolean isVMServerAssigned() {
		return VMServerAssigned;
	}
	public void setVMServerAssigned(boolean VMServerAssigned) {
		this.VMServerAssigned = VMServerAssigned;
	}
	public boolean isAddDeleteSIPDeviceEnabled() {
		return addDeleteSIPDeviceEnabled;
	}
	public void setAddDeleteSIPDeviceEnabled(boolean addDeleteSIPDeviceEnabled) {
		this.addDeleteSIPDeviceEnabled = addDeleteSIPDeviceEnabled;
	}
	public boolean isEnableCustomerResourceProfiles() {
		return enableCustomerResourceProfiles;
	}
	public void setEnableCustomerResourceProfiles(boolean enableCustomerResourceProfiles) {
		this.enableCustomerResourceProfiles = enableCustomerResourceProfiles;
	}
	public ServiceData[] getServiceData() {
		return serviceData;
	}
	public void setServiceData(ServiceData[] serviceData) {
		this.serviceData = serviceData;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
}
