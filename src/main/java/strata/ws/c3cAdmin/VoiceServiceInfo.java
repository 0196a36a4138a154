/*
 * Holds the details of one voice service as a mutable, serializable bean: integer identifiers for
 * the service, its folder, customer, service provider and subscriber, descriptive strings such as
 * the directory number and switch data, arrays of name/value properties, keys and SIP device
 * records, and a subscriber address. Values go in through setters and come out through getters
 * unchanged, with no validation or defaults beyond Java's own (0 for int, null for objects).
 * toString is the only method with logic; it turns most of this state into a multi-line,
 * human-readable dump.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

/**
 * Serializable with no custom hooks, so default Java serialization writes every field, including
 * the arrays and the address object.
 */
public class VoiceServiceInfo
	implements Serializable
{
	/**
	 * toString prints this under the label "CustomerResourceProfile SID"; like every int field
	 * here it reads 0 until its setter runs, so 0 also stands for never set.
	 */
	private int					pkCustomerResourceProfile;
	private int					voiceServiceSID;
	private int					version;
	private int					folderSID;
	private int					customerSID;
	private int					serviceProviderSID;
	/**
	 * Carried only through its getter and setter; toString does not print it.
	 */
	private int					subscriberSID;
	private String				customerResourceProfileName;
	private String				custResourceProfileExternalID;
	/**
	 * toString prints this as "Directory Number"; a null string field shows up there as the word
	 * null.
	 */
	private String				dn;
	private String				endpoint;
	private String				description;
	private String				location;
	private String				serviceProvider;
	private String				customer;
	private String				switchID;
	private String				switchType;
	private String				stationModel;
	private String				status;
	private String				phoneSet;
	private String				voiceFeaturePackage;
	/**
	 * When null, toString skips the whole section, heading included, while an empty array prints
	 * the heading and no entries.
	 */
	private NameValuePair[]		customProperties;
	private NameValuePair[]		properties;
	private KeyInfo[]			keys;
	/**
	 * sipDeviceInfos and subscriberAddressInfo travel only through their accessors and are left
	 * out of toString.
	 */
	private SIPDeviceInfo[]		sipDeviceInfos;
	private AddressServiceInfo	subscriberAddressInfo;


	/**
	 * Writes one "Label = value" line per scalar field in a fixed order, then the
	 * customProperties, properties and keys sections in that order. Example: with voiceServiceSID
	 * 42, dn "5551000" and nothing else set, the text starts "Voice Service SID = 42", "Folder SID
	 * = 0", "Voice Service Version = 0", "Directory Number = 5551000", and every unset string
	 * prints as null.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Voice Service SID = " + this.voiceServiceSID + "\n");
		buf.append("Folder SID = " + this.folderSID + "\n");
		buf.append("Voice Service Version = " + this.version + "\n");
		buf.append("Directory Number = " + this.dn + "\n");
		buf.append("End Point = " + this.endpoint + "\n");
		buf.append("Service Provider = " + this.serviceProvider + "\n");
		buf.append("Service Provider SID = " + this.serviceProviderSID + "\n");
		buf.append("Customer = " + this.customer + "\n");
		buf.append("Customer SID = " + this.customerSID + "\n");
		buf.append("Switch ID = " + this.switchID + "\n");
		buf.append("Switch Type = " + this.switchType + "\n");
		buf.append("Station Model = " + this.stationModel + "\n");
		buf.append("Status = " + this.status + "\n");
		buf.append("Phone Set = " + this.phoneSet + "\n");
		buf.append("Description = " + this.description + "\n");
		buf.append("Location = " + this.location + "\n");
		buf.append("Voice Feature Package = " + this.voiceFeaturePackage + "\n");
		buf.append("CustomerResourceProfile SID = " + this.pkCustomerResourceProfile + "\n");
		buf.append("CustomerResourceProfile Name = " + this.customerResourceProfileName + "\n");
		buf.append("CustomerResourceProfile External ID = " + this.custResourceProfileExternalID + "\n");

		if (customProperties != null)
		{
			buf.append("Custom Properties \n");

			// The label index is the array position, so the first entry prints as "Custom
			// Property[0] = " plus that pair's own toString, or null for an empty slot.
			for (int i = 0; i < customProperties.length; i++)
				buf.append("Custom Property[" + i + "] = " + customProperties[i] + "\n");
		}

		if (properties != null)
		{
			buf.append("Properties \n");

			// Same layout as the custom properties, but each line is labelled "General Property".
			for (int i = 0; i < properties.length; i++)
				buf.append("General Property[" + i + "] = " + properties[i] + "\n");
		}

		if (keys != null)
		{
			buf.append("Keys \n");

			// toString is called on each key directly rather than through concatenation, so a null
			// entry in keys throws NullPointerException here, unlike null entries in the property
			// arrays.
			for (int i = 0; i < keys.length; i++)
				buf.append("Key[" + i + "] = " + keys[i].toString() + "\n");
		}

		return buf.toString();
	}


	public String getDn()
	{
		return dn;
	}


	public void setDn(String dn)
	{
		this.dn = dn;
	}


	public String getEndpoint()
	{
		return endpoint;
	}


	public void setEndpoint(String endpoint)
	{
		this.endpoint = endpoint;
	}

	
	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this object and what
	 * toString prints.
	 */
	public KeyInfo[] getKeys()
	{
		return keys;
	}
	
	
	/**
	 * Keeps the caller's array reference; later changes the caller makes to that array show up
	 * here.
	 */
	public void setKeys(KeyInfo[] keys)
	{
		this.keys = keys;
	}

	public NameValuePair[] getProperties()
	{
		return properties;
	}


	public void setProperties(NameValuePair[] properties)
	{
		this.properties = properties;
	}


	public String getDescription()
	{
		return description;
	}


	public void setDescription(String description)
	{
		this.description = description;
	}


	public String getLocation()
	{
		return location;
	}


	public void setLocation(String location)
	{
		this.location = location;
	}


	public String getCustomer()
	{
		return customer;
	}


	public void setCustomer(String customer)
	{
		this.customer = customer;
	}


	public String getStationModel()
	{
		return stationModel;
	}


	public void setStationModel(String stationModel)
	{
		this.stationModel = stationModel;
	}


	public String getPhoneSet()
	{
		return phoneSet;
	}


	public void setPhoneSet(String phoneSet)
	{
		this.phoneSet = phoneSet;
	}


	public String getVoiceFeaturePackage()
	{
		return voiceFeaturePackage;
	}


	public void setVoiceFeaturePackage(String voiceFeaturePackage)
	{
		this.voiceFeaturePackage = voiceFeaturePackage;
	}


	public int getVoiceServiceSID()
	{
		return voiceServiceSID;
	}


	public void setVoiceServiceSID(int voiceServiceSID)
	{
		this.voiceServiceSID = voiceServiceSID;
	}


	public String getSwitchID()
	{
		return switchID;
	}


	public void setSwitchID(String switchID)
	{
		this.switchID = switchID;
	}


	public String getSwitchType()
	{
		return switchType;
	}


	public void setSwitchType(String switchType)
	{
		this.switchType = switchType;
	}


	public String getServiceProvider()
	{
		return serviceProvider;
	}


	public void setServiceProvider(String serviceProvider)
	{
		this.serviceProvider = serviceProvider;
	}


	public String getStatus()
	{
		return status;
	}


	public void setStatus(String status)
	{
		this.status = status;
	}


	/**
	 * version is a plain int with no checks; toString prints it as "Voice Service Version".
	 */
	public int getVersion()
	{
		return version;
	}


	public void setVersion(int version)
	{
		this.version = version;
	}


	public int getFolderSID()
	{
		return folderSID;
	}


	public void setFolderSID(int folderSID)
	{
		this.folderSID = folderSID;
	}


	public int getCustomerSID()
	{
		return customerSID;
	}


	public void setCustomerSID(int customerSID)
	{
		this.customerSID = customerSID;
	}


	public int getServiceProviderSID()
	{
		return serviceProviderSID;
	}


	public void setServiceProviderSID(int serviceProviderSID)
	{
		this.serviceProviderSID = serviceProviderSID;
	}


	public NameValuePair[] getCustomProperties()
	{
		return customProperties;
	}


	public void setCustomProperties(NameValuePair[] customProperties)
	{
		this.customProperties = customProperties;
	}


	/**
	 * The uppercase "SIP" prefix means JavaBeans introspection names this property SIPDeviceInfos,
	 * not sipDeviceInfos.
	 */
	public void setSIPDeviceInfos(SIPDeviceInfo[] sdi)
	{
		sipDeviceInfos = sdi;
	}


	/**
	 * Returns the SIP device infos.
	 * @return SIPDeviceInfo[]
	 */
	public SIPDeviceInfo[] getSIPDeviceInfos()
	{
		return sipDeviceInfos;
	}


	/**
	 * Returns the subscriberAddressInfo.
	 * @return AddressServiceInfo
	 */
	public AddressServiceInfo getSubscriberAddressInfo()
	{
		return subscriberAddressInfo;
	}


	/**
	 * Sets the subscriberAddressInfo.
	 * @param subscriberAddressInfo The subscriberAddressInfo to set
	 */
	public void setSubscriberAddressInfo(AddressServiceInfo subscriberAddressInfo)
	{
		this.subscriberAddressInfo = subscriberAddressInfo;
	}
	
	/**
	 * Returns 0 when no profile number was ever set, the same as a stored 0.
	 */
	public int getPkCustomerResourceProfile() {
		return pkCustomerResourceProfile;
	}

	public void setPkCustomerResourceProfile(int pkCustomerResourceProfile) {
		this.pkCustomerResourceProfile = pkCustomerResourceProfile;
	}
	
	public String getCustResourceProfileExternalID() {
		return custResourceProfileExternalID;
	}


	public void setCustResourceProfileExternalID(
			String custResourceProfileExternalID) {
		this.custResourceProfileExternalID = custResourceProfileExternalID;
	}


	public String getCustomerResourceProfileName() {
		return customerResourceProfileName;
	}


	public void setCustomerResourceProfileName(String customerResourceProfileName) {
		this.customerResourceProfileName = customerResourceProfileName;
	}

	/**
	 * Nothing else in the class reads subscriberSID; this getter and its setter are its only
	 * users.
	 */
	public int getSubscriberSID() {
		return subscriberSID;
	}

	public void setSubscriberSID(int subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
	
}
