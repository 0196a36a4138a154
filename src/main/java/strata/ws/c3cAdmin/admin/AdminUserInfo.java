/*
 * Holds one administrator account record: numeric SIDs for the user, customer and service
 * provider, login, name, type and SSO strings, a security profile, a locale, an optional self-care
 * SID and the SIDs of accessible folders. Values are stored and returned as given by plain
 * accessors. toString gives a readable dump that masks the password, and compareTo orders records
 * by adminID so lists of them can be sorted with Collections.sort or kept in a TreeSet.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

public class AdminUserInfo
	implements Serializable, Comparable<AdminUserInfo>
{
	private int			adminUserSID;
	private String		adminID;
	private String		adminPassword;
	private String		adminName;
	private String		userType;
	private int			customerSID;
	private int			serviceProviderSID;
	private String		securityProfile;
	/**
	 * Stored as given; toString lists one indexed line per SID and skips the section when the
	 * array is null.
	 */
	private int[]		accessibleFolders;
	private String		localeString;
	private String		ssoUid;
	private String		ssoRole;
	private String		externalId;
	/**
	 * A boxed Integer, unlike the other SIDs, so it can hold null instead of defaulting to 0.
	 */
	private Integer		selfcareSID;
	
	/**
	 * Prints identity, type, the two owning SIDs, the security profile and the folder list;
	 * localeString, the SSO fields, externalId and selfcareSID are not included.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Admin User SID = " + adminUserSID + "\n");
		buf.append("Admin User ID = " + adminID + "\n");
		// the password itself is never written out
		buf.append("Admin User Password = " + (adminPassword != null ? "****" : null) + "\n");
		buf.append("Admin User Name = " + adminName + "\n");
		buf.append("User Type = " + userType + "\n");
		buf.append("Service Provider SID = " + serviceProviderSID + "\n");
		buf.append("Customer SID = " + customerSID + "\n");
		buf.append("Security Profile = " + securityProfile + "\n");

		if (accessibleFolders != null)
		{
			buf.append("Accessible Folder SIDs \n");

			for (int i = 0; i < accessibleFolders.length; i++)
				buf.append("Accessible Folder SID[" + i + "] = " + accessibleFolders[i] + "\n");
		}

		return buf.toString();
	}

	
	public String getAdminID()
	{
		return adminID;
	}

	
	public int getAdminUserSID()
	{
		return adminUserSID;
	}

	public void setAdminUserSID(int adminUserSID)
	{
		this.adminUserSID = adminUserSID;
	}

	public void setAdminID(String adminID)
	{
		this.adminID = adminID;
	}

	public String getAdminPassword()
	{
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword)
	{
		this.adminPassword = adminPassword;
	}

	public String getAdminName()
	{
		return adminName;
	}

	public void setAdminName(String adminName)
	{
		this.adminName = adminName;
	}

	public String getSecurityProfile()
	{
		return securityProfile;
	}

	public void setSecurityProfile(String securityProfile)
	{
		this.securityProfile = securityProfile;
	}

	public String getUserType()
	{
		return userType;
	}

	public void setUserType(String userType)
	{
		this.userType = userType;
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

	/**
	 * Returns the stored array itself, so changes made through it affect this object.
	 */
	public int[] getAccessibleFolders()
	{
		return accessibleFolders;
	}

	public void setAccessibleFolders(int[] accessibleFolders)
	{
		this.accessibleFolders = accessibleFolders;
	}

	public String getLocaleString()
	{
		return localeString;
	}

	public void setLocaleString(String localeString)
	{
		this.localeString = localeString;
	}
	
	public String getSsoUid() {
		return ssoUid;
	}


	public void setSsoUid(String ssoUid) {
		this.ssoUid = ssoUid;
	}


	public String getSsoRole() {
		return ssoRole;
	}


	public void setSsoRole(String ssoRole) {
		this.ssoRole = ssoRole;
	}

	public String getExternalId() {
		return externalId;
	}


	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	

	/**
	 * @return the selfcareSID
	 */
	public Integer getSelfcareSID() {
		return selfcareSID;
	}


	/**
	 * @param selfcareSID the selfcareSID to set
	 */
	public void setSelfcareSID(Integer selfcareSID) {
		this.selfcareSID = selfcareSID;
	}

	/**
	 * Orders by adminID with String.compareTo, which is case-sensitive: "Bob" sorts before "alice"
	 * because 'B' (66) is below 'a' (97). The adminID check runs first, so a record with a null
	 * adminID returns -1 even against a null argument; otherwise a null argument returns 1.
	 */
	@Override
	public int compareTo(AdminUserInfo toCompare) {
		if (this.adminID == null)
			return -1;
		if (toCompare == null)
			return 1;
		return this.adminID.compareTo(toCompare.getAdminID());
	}

}
