/*
 * Serializable record for a service provider holding a numeric SID, name, site domain and branding
 * context, contact ID, login credentials and three arrays of name/value properties, profile names
 * and subscriber names. Setters keep the array reference they are given and getters return it, so
 * caller and object share one array. toString renders the scalar fields first, then each array
 * section that is present.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

import strata.ws.c3cAdmin.NameValuePair;

public class ServiceProviderInfo implements Serializable
{
   private int serviceProviderSID;
   private String name;
   private String siteDomainName;
   private String siteBrandingContext;
   private int ContactInformationID;
   /**
    * Declared in array-after-name form; null means no properties were set.
    */
   private NameValuePair properties[];
   private String userLogin;
   private String password;
   private String profiles[];
   private String subscribers[];
   
	public String toString()
	{
	   StringBuilder buf = new StringBuilder();
	   buf.append("Service Provider SID = " + serviceProviderSID + "\n");
	   buf.append("Name = " + name + "\n");
	   buf.append("Site Domain Name = " + siteDomainName + "\n");
	   buf.append("Site Branding Context = " + siteBrandingContext + "\n");
	   buf.append("Service Provider Contact ID = " + ContactInformationID + "\n");
	   buf.append("User Login = " + userLogin + "\n");
	   buf.append("Password = " + password + "\n");
	   // Each array section and its heading are emitted only when the array is non-null. An empty
	   // array still prints its heading with no entries under it.
	   if (profiles != null)
	   {
		   buf.append("Profiles \n");
		   for (int i = 0; i < profiles.length; i++)
		   {
			   buf.append(profiles[i] + "\n");
		   }
	   }
	   if (subscribers != null)
	   {
		   buf.append("Subscribers \n");
		   for (int i = 0; i < subscribers.length; i++)
		   {
			   buf.append(subscribers[i] + "\n");
		   }
	   }
	   if (properties != null)
	   {
		   buf.append("Properties \n");
		   for (int i = 0; i < properties.length; i++)
		   {
			   // Entries are indexed from zero. The second pair, for example, prints as
			   // "Property[1] = " followed by that pair's own toString text.
			   buf.append("Property[" + i + "] = " + properties[i] + "\n");
		   }
	   }
	   return buf.toString();
	}

	public String getUserLogin() {
		return userLogin;
	}

	public void setUserLogin(String userLogin) {
		this.userLogin = userLogin;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The accessor names are singular, but getProfile, setProfile, getSubscriber and setSubscriber
	 * each handle the whole array.
	 */
	public String[] getProfile() {
		return profiles;
	}

	public void setProfile(String[] profiles) {
		this.profiles = profiles;
	}

	public String[] getSubscriber() {
		return subscribers;
	}

	public void setSubscriber(String[] subscribers) {
		this.subscribers = subscribers;
	}

	public int getServiceProviderSID() {
		return serviceProviderSID;
	}

	public void setServiceProviderSID(int serviceProviderSID) {
		this.serviceProviderSID = serviceProviderSID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSiteDomainName() {
		return siteDomainName;
	}

	public void setSiteDomainName(String siteDomainName) {
		this.siteDomainName = siteDomainName;
	}

	public String getSiteBrandingContext() {
		return siteBrandingContext;
	}

	public void setSiteBrandingContext(String siteBrandingContext) {
		this.siteBrandingContext = siteBrandingContext;
	}

	public NameValuePair[] getProperties() {
		return properties;
	}

	public void setProperties(NameValuePair[] properties) {
		this.properties = properties;
	}

	public int getContactInformationID() {
		return ContactInformationID;
	}

	/**
	 * The field name starts with a capital C and the parameter does not, so the assignment needs
	 * no this qualifier.
	 */
	public void setContactInformationID(int contactInformationID) {
		ContactInformationID = contactInformationID;
	}
   

   
}
