/*
 * Serializable record of one user's access to a folder. It holds the user's identity fields, a
 * current accessible flag, and the value that flag was loaded with, so callers can tell whether
 * access was toggled.
 */
package strata.common.service.userFolder;

import java.io.Serializable;

/**
 * Class representing the allowable accessors for a UserFolder
 */
public class UserFolderAccessor implements Serializable
{
	private Integer pkUser;
	private String userID;
	private Integer pkCustomer;
	private Integer serviceProviderID;
	private boolean accessible;
	private boolean origAccessibleVal;
	
	/**
	 * Sets both the baseline and the current flag. Later setAccessible calls change only the
	 * current flag, so isAccessChanged compares against this baseline.
	 */
	public void setOrigAccessibleVal(boolean val)
	{
		origAccessibleVal = val;
		setAccessible(val);
	}
	public boolean isAccessChanged()
	{
		// True only when the current flag differs from the baseline; toggling twice brings it back
		// to false.
		if (origAccessibleVal != accessible)
			return true;
		else 
			return false;
	}
	
	public void setPKUser(Integer pkUser)
	{
		this.pkUser = pkUser;
	}
	public Integer getPKUser()
	{
		return pkUser;
	}
	public void setUserID(String userID)
	{
		this.userID = userID;
	}
	public String getUserID()
	{
		return userID;
	}
	public void setAccessible(boolean val)
	{
		this.accessible = val;
	}
	public boolean isAccessible()
	{
		return accessible;
	}
	public void setPKCustomer(Integer pkCustomer)
	{
		this.pkCustomer = pkCustomer;
	}
	public Integer getPKCustomer()
	{
		return pkCustomer;
	}
	public void setServiceProviderID(Integer serviceProviderID)
	{
		this.serviceProviderID = serviceProviderID;
	}
	public Integer getServiceProviderID()
	{
		return serviceProviderID;
	}	
}
