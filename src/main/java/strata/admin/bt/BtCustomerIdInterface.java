package strata.admin.bt;

/**
 * Lets a view be given the ID and name of the customer it shows.
 */
public interface BtCustomerIdInterface {
	/**
	 * Set the CustomerID for display
	 * @param customerId
	 */
	void setCustomerId(String customerId);
	
	/**
	 * Set the Customer Name for display
	 * @param customerName
	 */
	void setCustomerName(String customerName);
	
}
