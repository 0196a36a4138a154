package strata.common.bo;

/**
 * Strata Common CustomerFeaturePackage BOKey
 */

public class CustomerFeaturePackageBOKey extends CustomerBOKey {
	
	static final long serialVersionUID = -4068766758847075431L;
	
	/**
	 * Adds the package SID to the customer part of the key.
	 */
	public Integer pkgSID;
	
	/**
	 * Construct CustomerFeaturePackage bokey
	 */
	public CustomerFeaturePackageBOKey() {
		super(); 
	}
	
	/**
	 * Construct CustomerFeaturePackage BO with BOKey
	 *
	 * @param swSID Feature Package SID
	 * @param custSID Customer SID
	 */	
	public CustomerFeaturePackageBOKey(Integer swSID, Integer custSID) {
		// The parameter named swSID is the package SID; the customer goes to the superclass.
		super(custSID);
		this.pkgSID = swSID;
	}
	
	/**
	 * Construct CustomerFeaturePackage BO with BOKey
	 *
	 * @param packageSID Feature Package SID
	 */	
	public CustomerFeaturePackageBOKey(Integer packageSID) {
		// Leaves the customer part of the key null.
		this.pkgSID = packageSID;
	}
	
	
	/**
	 * Return the Feature Package SID.
	 *
	 * @return Feature Package SID
	 */
	public Integer getPkgSID() {
		return pkgSID;
	}
}
