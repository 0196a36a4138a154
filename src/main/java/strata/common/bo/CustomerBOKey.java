package strata.common.bo;

/**
 * Strata Common  BOKey
 */

public class CustomerBOKey extends BOKey {
	
	static final long serialVersionUID = 6135428259030168780L;
	
	/**
	 * Stays null when the no-arg constructor is used, until setPkCustomer is called.
	 */
	public Integer pkCustomerID;

	/**
	 * Construct bokey
	 */
	public CustomerBOKey() {
		super();
	}

	/**
	 * Construct BO with BOKey
	 *
	 * @param pkCust Customer SID
	 */
	public CustomerBOKey(Integer pkCust) {
		super();
		// The single-argument constructor is the only one that sets the customer here.
		pkCustomerID = pkCust;
	}
	
	/**
	 * Sets the customer SID
	 *
	 * @param pCustId Customer SID
	 */
	
	public void setPkCustomer(Integer pCustId) {
		pkCustomerID = pCustId;
	}
	
	/**
	 * Get the customer SID
	 *
	 * @return pkCustomer
	 */
	
	public Integer getPkCustomer() {
		return pkCustomerID;
	}
	
	
}
