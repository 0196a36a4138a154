package strata.common.bo;

/**
 * BOKey for Customer BRCS Feature Group.
 */

public class CustomerBFGBOKey extends CustomerSwitchBOKey {
	
	static final long serialVersionUID = -6564130838954802552L;
	
	/**
	 * Adds the feature group SID to the customer and switch parts of the key.
	 */
	public  Integer bfgSID;	
	
	/**
	 * Construct bokey
	 */
	public CustomerBFGBOKey() {
		super();
	}

	/**
	 * Construct BO with BOKey
	 *
	 * @param pkCust 	Customer SID
	 * @param pkSwitch 	Switch SID of BFG
	 * @param bfgSID 	Unique SID of BFG
	 */
	public CustomerBFGBOKey(Integer pkCust, Integer pkSwitch, Integer bfgSID) {
		// The superclass takes the customer first and the switch second.
		super(pkCust, pkSwitch);
		this.bfgSID = bfgSID;
	}
	

	/**
	 * Return the Feature Group SID
	 *
	 * @return Feature Group SID
	 */
	public Integer getBfgSID() {
		return bfgSID;
	}
	
	
	/**
	 * Set the Feature Group SID for BFG BO
	 *
	 * @param bfgSID
	 */
	public void setBfgSID(Integer bfgSID) {
		this.bfgSID = bfgSID;
	}
	
}
