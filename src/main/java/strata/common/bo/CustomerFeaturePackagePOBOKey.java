package strata.common.bo;

/**
 * Strata Common CustomerFeaturePackagePO BOKey
 */

public class CustomerFeaturePackagePOBOKey extends CustomerBOKey {
	
	static final long serialVersionUID = -4068766758847075431L;
	
	public int vfpPOSID;
	/**
	 * This int field is separate from the inherited pkCustomerID, which remains null when the
	 * two-argument constructor is used.
	 */
	public int pkCustomer;
	
	/**
	 * Construct CustomerFeaturePackagePO bokey
	 */
	public CustomerFeaturePackagePOBOKey() {
		super(); 
	}
		
	/**
	 * Construct CustomerFeaturePackagePO BO with BOKey
	 *
	 * @param pkCust Customer SID
	 * @param swSID feature package PO SID
	 */
	public CustomerFeaturePackagePOBOKey(int pkCust, int swSID) {
		// Both fields are primitives, so the no-arg constructor leaves them at 0 rather than null.
		super();
		pkCustomer = pkCust;
		vfpPOSID = swSID;
	}
}
