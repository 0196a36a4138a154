/*
 * Describes one customer: identity and service provider, addresses and comments, group names,
 * directory-number lists and ranges, properties, folders, valid values for feature properties and
 * customer resource profiles, plus two boolean flags. It is a serializable bean whose accessors
 * store and return values, arrays included, without copying. toString builds a multi-section text
 * dump; its resource-profile section also depends on the customerResourceProfilesEnabled flag, so
 * a customer's profiles can be stored without being printed. serviceProviderSID, dnList, isActive
 * and externalID are reached only through their accessors and are not printed.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

import strata.ws.c3cAdmin.FolderInfo;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.common.CustomerResourceProfileInfo;

public class CustomerInfo
	implements Serializable
{
	private int									customerSID;
	private String								customerName;
	private String								serviceProviderName;
	private int									serviceProviderSID;
	private String								address_1;
	private String								address_2;
	private String								comments;
	private int									contactInformationID;
	/**
	 * Group names; toString prints one indexed "Customer Group" line each and skips the section
	 * when null.
	 */
	private String[]							customerGroups;
	/**
	 * A plain list of directory numbers, unlike dnRanges, which holds low/high pairs; toString
	 * does not print this list.
	 */
	private String[]							dnList;
	private DNRangeInfo[]						dnRanges;
	private NameValuePair[]						properties;
	private FolderInfo[]						folders;
	/**
	 * Gates the profile section of toString: profiles print only when this is true and the array
	 * is non-null.
	 */
	private boolean								customerResourceProfilesEnabled;
	/**
	 * The accessors are isActive and setActive, so JavaBeans introspection calls this property
	 * active, not isActive.
	 */
	private boolean								isActive;
	/**
	 * When toString prints this array, each element must be non-null, because methods are called
	 * on it directly.
	 */
	private CustomerResourceProfileInfo[]		customerResourceProfiles;
	private FeaturePropertyValidValueInfo[]		featurePropertiesValidValue;
	private String								bnmCustomerName;
	private String								externalID;

	/**
	 * Prints the scalar fields first, then the groups, properties, DN ranges, valid-value lists,
	 * folders and resource profiles sections in that order, each skipped when its array is null.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Customer SID = " + customerSID + "\n");
		buf.append("Customer Name = " + customerName + "\n");
		buf.append("Service Provider = " + serviceProviderName + "\n");
		buf.append("Address_1 = " + address_1 + "\n");
		buf.append("Address_2 = " + address_2 + "\n");
		buf.append("Comments = " + comments + "\n");
		buf.append("Contact Information ID = " + contactInformationID + "\n");
		buf.append("BNM Customer Name = " + bnmCustomerName + "\n");
		buf.append("Customer Resource Profiles Enabled = " + customerResourceProfilesEnabled + "\n");

		if (customerGroups != null)
		{
			buf.append("Customer Groups \n");

			for (int i = 0; i < customerGroups.length; i++)
				buf.append("Customer Group[" + i + "] = " + customerGroups[i] + "\n");
		}

		if (properties != null)
		{
			buf.append("Properties \n");

			for (int i = 0; i < properties.length; i++)
				buf.append("Property[" + i + "] = " + properties[i] + "\n");
		}

		if (dnRanges != null)
		{
			buf.append("DN Ranges \n");

			for (int i = 0; i < dnRanges.length; i++)
				buf.append("DN Range[" + i + "] = " + dnRanges[i] + "\n");
		}
		
		if (featurePropertiesValidValue != null)
		{
			buf.append("Feature Property Valid Value List \n");

			for (int i = 0; i < featurePropertiesValidValue.length; i++)
				buf.append("Valid Value List[" + i + "] = " + featurePropertiesValidValue[i] + "\n");
		}

		if (folders != null)
		{
			buf.append("Folders \n");

			for (int i = 0; i < folders.length; i++)
				buf.append("Folder[" + i + "] = " + folders[i] + "\n");
		}
		
		// Both conditions are needed: the flag alone does not guard against a null array, and a
		// non-null array alone does not print.
		if (this.customerResourceProfilesEnabled && (customerResourceProfiles != null)) 
		{
			buf.append("Customer Resource Profiles \n");

			for (int i = 0; i < customerResourceProfiles.length; i++) 
			{
				// Each profile becomes a block of "--" lines giving name, key, domain and customer
				// group, then its DN and endpoint lists.
				CustomerResourceProfileInfo crp = customerResourceProfiles[i];
				
				buf.append("\nCustomerResourceProfileInfo: ");
				buf.append("\n--CRP Name: " + crp.getResourceProfileName());
				buf.append("\n--PK_CUSTRESOURCEPROF: " + crp.getPkCustResourceProf());
				buf.append("\n--CRP Domain: " + crp.getDomain());
				buf.append("\n--CRP CustGroup: " + crp.getCustGroup());
				// The list text is built by concatenation with a trailing ", " after every item:
				// DNs 1000 and 1001 give "1000, 1001, ", and an empty list gives an empty string.
				String arr = "";
				// The length of getResourceProfileDNs() is read on every pass, so it must return a
				// non-null array.
				for(int j = 0; j < crp.getResourceProfileDNs().length; j++)
				{
					arr += crp.getResourceProfileDNs()[j] + ", ";		
				}
				buf.append("\n--CRP Assigned DNs: " + arr);
				// Reset so the endpoint line does not repeat the DN list.
				arr = "";
				for(int j = 0; j < crp.getResourceProfileEndpoints().length; j++)
				{
					// Only each endpoint's getEndpoint() value is printed, not the whole endpoint
					// object.
					arr += crp.getResourceProfileEndpoints()[j].getEndpoint() + ", ";		
				}
				buf.append("\n--CRP Assigned EndPoints: " + arr);
				buf.append("\n");
			}
		}

		return buf.toString();
	}


	public int getCustomerSID()
	{
		return customerSID;
	}


	public void setCustomerSID(int customerSID)
	{
		this.customerSID = customerSID;
	}


	public String getCustomerName()
	{
		return customerName;
	}


	public void setCustomerName(String name)
	{
		this.customerName = name;
	}


	public String getServiceProviderName()
	{
		return serviceProviderName;
	}


	public void setServiceProviderName(String serviceProvider)
	{
		this.serviceProviderName = serviceProvider;
	}


	public int getServiceProviderSID()
	{
		return serviceProviderSID;
	}


	public void setServiceProviderSID(int serviceProviderSID)
	{
		this.serviceProviderSID = serviceProviderSID;
	}


	public String getAddress_1()
	{
		return address_1;
	}


	public void setAddress_1(String address_1)
	{
		this.address_1 = address_1;
	}


	public String getAddress_2()
	{
		return address_2;
	}


	public void setAddress_2(String address_2)
	{
		this.address_2 = address_2;
	}


	public String getComments()
	{
		return comments;
	}


	public void setComments(String comments)
	{
		this.comments = comments;
	}


	public String[] getDnList()
	{
		return dnList;
	}


	public void setDnList(String[] dnList)
	{
		this.dnList = dnList;
	}


	public int getContactInformationID()
	{
		return contactInformationID;
	}


	public void setContactInformationID(int contactInformationID)
	{
		this.contactInformationID = contactInformationID;
	}


	public NameValuePair[] getProperties()
	{
		return properties;
	}


	public void setProperties(NameValuePair[] properties)
	{
		this.properties = properties;
	}


	public String[] getCustomerGroups()
	{
		return customerGroups;
	}


	public void setCustomerGroups(String[] customerGroups)
	{
		this.customerGroups = customerGroups;
	}


	public String getBnmCustomerName()
	{
		return bnmCustomerName;
	}


	public void setBnmCustomerName(String bnmCustomerName)
	{
		this.bnmCustomerName = bnmCustomerName;
	}
	/**
	 * The accessor names add an "Info" suffix that the field lacks, so the bean property is
	 * featurePropertiesValidValueInfo.
	 */
	public FeaturePropertyValidValueInfo[] getFeaturePropertiesValidValueInfo()
	{
		return featurePropertiesValidValue;
	}


	public void setFeaturePropertiesValidValueInfo(FeaturePropertyValidValueInfo[] featurePropertiesValidValue)
	{
		this.featurePropertiesValidValue = featurePropertiesValidValue;
	}


	public DNRangeInfo[] getDnRanges()
	{
		return dnRanges;
	}


	public void setDnRanges(DNRangeInfo[] dnRanges)
	{
		this.dnRanges = dnRanges;
	}


	/**
	 * Returns the stored array itself; changes made through it affect this object.
	 */
	public FolderInfo[] getFolders()
	{
		return folders;
	}


	public void setFolders(FolderInfo[] folders)
	{
		this.folders = folders;
	}


	/**
	 * Returns the customerResourceProfiles.
	 * @return CustomerResourceProfileInfo[]
	 */
	public CustomerResourceProfileInfo[] getCustomerResourceProfiles()
	{
		return customerResourceProfiles;
	}


	/**
	 * Sets the customerResourceProfiles.
	 * @param customerResourceProfiles The customerResourceProfiles to set
	 */
	public void setCustomerResourceProfiles(CustomerResourceProfileInfo[] customerResourceProfiles)
	{
		this.customerResourceProfiles = customerResourceProfiles;
	}


	/**
	 * Returns the customerResourceProfilesEnabled.
	 * @return boolean
	 */
	public boolean isCustomerResourceProfilesEnabled()
	{
		return customerResourceProfilesEnabled;
	}


	/**
	 * Sets the customerResourceProfilesEnabled.
	 * @param customerResourceProfilesEnabled The customerResourceProfilesEnabled to set
	 */
	public void setCustomerResourceProfilesEnabled(boolean customerResourceProfilesEnabled)
	{
		this.customerResourceProfilesEnabled = customerResourceProfilesEnabled;
	}
	
	

	/**
	 * Returns the isActive.
	 * @return boolean
	 */
	public boolean isActive() {
		return isActive;
	}


	/**
	 * Sets the isActive.
	 * @param isActive The isActive to set
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}



	/**
	 * A string identifier kept alongside the numeric customerSID; toString leaves it out.
	 */
	public String getExternalID() {
		return externalID;
	}


	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

}
