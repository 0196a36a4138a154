/*
 * Serializable holder for one customer-facing feature: description and abbreviation strings, three
 * boolean flags and an int limit, each read and written through plain accessors with no checks.
 * The boolean getters use the is-prefix form, so bean tools see the properties as billable,
 * customer and sysAdmin, not as the field names.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class CustomerFeatureInfo implements Serializable {

	private String description;
	private boolean isBillable;
	private boolean isCustomer;
	private boolean isSysAdmin;
	/**
	 * Primitive int, so a feature whose limit was never set reads as 0.
	 */
	private int limit;
	private String abbreviation;
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isBillable() {
		return isBillable;
	}
	public void setBillable(boolean isBillable) {
		this.isBillable = isBillable;
	}
	public boolean isCustomer() {
		return isCustomer;
	}
	public void setCustomer(boolean isCustomer) {
		this.isCustomer = isCustomer;
	}
	public boolean isSysAdmin() {
		return isSysAdmin;
	}
	public void setSysAdmin(boolean isSysAdmin) {
		this.isSysAdmin = isSysAdmin;
	}
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public String getAbbreviation() {
		return abbreviation;
	}
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	
	
}
