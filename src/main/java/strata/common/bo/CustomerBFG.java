package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

/**
 * Description of BRCS Optional Feature Group (BFG) associated with Customer
 */

public class CustomerBFG extends BO {
	
	static final long serialVersionUID = -311248369645379520L;
	
	public boolean accessible;
	private BRCSFeatureGroup bfg;

	/**
	 * Construct BO
	 */
	public CustomerBFG() {
		this(new CustomerBFGBOKey());
	}
	
	/**
	 * Construct BO
	 */
	public CustomerBFG(CustomerBFGBOKey boKey) {
		setBOKey(boKey);
	}

	/**
	 * Construct BO with BOKey
	 *
	 * @param pkCust 		Customer SID
	 * @param pkSwitch 	Switch SID of BFG
	 * @param bfgSID 		Unique BFG SID
	 */
	public CustomerBFG(Integer pkCust, Integer pkSwitch, Integer bfgSID) {
		// Only this constructor grants access. The field starts false, so this call also marks the
		// object modified. The other constructors leave access false and the object unmodified.
		this(new CustomerBFGBOKey(pkCust, pkSwitch, bfgSID));
		setAccessible(true);
	}
	

	/**
	 * Get the BFG key for this instance
	 * @return	BFG key
	 */
	public CustomerBFGBOKey getKey() {
		return (CustomerBFGBOKey) getBOKey();
	}
	

	/**
	 * Set whether this customer has access to the BFG
	 * @param val	customer accessibility
	 */
	public void setAccessible(boolean val) {
		// Marks the object modified only on a real change. Setting the same value again is a
		// no-op.
		if(accessible != val) {
			accessible = val;
			setIsModified(true);
		}
	}

	/**
	 * Return whether this customer has access to the BFG
	 * @return	customer accessibility
	 */
	public boolean isAccessible() {
		return this.accessible;
	}

	/**
	 * Get the customer SID
	 * @return customer SID
	 */
	public Integer getPkCustomer() {
		return this.getKey().getPkCustomer();
	}

	/**
	 * Get the switch SID
	 * @return switch SID
	 */
	public Integer getPkSwitch() {
		return this.getKey().getPkSwitch();
	}
	
	/**
	 * Get the BRCS Feature Group SID
	 * @return BFG SID
	 */
	public Integer getBfgSID() {
		return this.getKey().getBfgSID();
	}
	
	/**
	 * Get the <code>BRCSFeatureGroup</code> instance
	 * @return	BRCSFeatureGroup bfg
	 */
	public BRCSFeatureGroup getBRCSFeatureGroup() {

		// Cached after the first non-null lookup. A null result is looked up again on the next
		// call. Changing the key's bfgSID later does not refresh the cache.
		if (bfg != null) {
			return (bfg);
		}
		bfg = SwitchManager.getSwitchManager().getBRCSFeatureGroup(getBfgSID());
		return (bfg);
	}

}
