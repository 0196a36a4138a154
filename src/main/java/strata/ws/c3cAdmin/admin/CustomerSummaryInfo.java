/*
 * Pairs a customer's name and SID with its service provider's name and SID in a small serializable
 * bean, filled through setters and printed by toString as four labelled lines.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;

public class CustomerSummaryInfo
	implements Serializable
{
	private String customerName;
	private int customerSID;
	private String serviceProviderName;
	private int serviceProviderSID;
	
	/**
	 * Prints the four fields in the order customer name, customer SID, provider name, provider
	 * SID; a SID never set prints as 0 and a name never set as null.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Customer = " + customerName + "\n");
		buf.append("Customer SID = " + customerSID + "\n");
		buf.append("Service Provider = " + serviceProviderName + "\n");
		buf.append("Service Provider SID = " + serviceProviderSID + "\n");
		return buf.toString();		
	}	

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public int getCustomerSID()
	{
		return customerSID;
	}

	public void setCustomerSID(int customerSID)
	{
		this.customerSID = customerSID;
	}

	public String getServiceProviderName()
	{
		return serviceProviderName;
	}

	public void setServiceProviderName(String serviceProviderName)
	{
		this.serviceProviderName = serviceProviderName;
	}

	public int getServiceProviderSID()
	{
		return serviceProviderSID;
	}

	public void setServiceProviderSID(int serviceProviderSID)
	{
		this.serviceProviderSID = serviceProviderSID;
	}

}
