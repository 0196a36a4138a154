/*
 * Serializable value holder for one directory number, the service provider it belongs to and the
 * customer it is allocated to. Values go in and out through plain getters and setters with no
 * checks.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

public class DirectoryNumberInfo implements Serializable
{
   private String directoryNumber;
   private String serviceProvider;
   private String customer;//the customer this phone number is allocated to
   
	/**
	 * Builds a three-line "Label = value" dump. An unset field prints as the text null, because
	 * string concatenation renders a null reference that way.
	 */
	public String toString()
	{
	   StringBuffer buf = new StringBuffer();
	   buf.append("Directory Number = " + directoryNumber + "\n");
	   buf.append("Service Provider = " + serviceProvider + "\n");
	   buf.append("Customer = " + customer + "\n");
	   
	   return buf.toString();
	}

	public String getDirectoryNumber() {
		return directoryNumber;
	}

	public void setDirectoryNumber(String directoryNumber) {
		this.directoryNumber = directoryNumber;
	}

	public String getServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

   	
}
