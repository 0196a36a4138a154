package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

/**
 * Description of Cluster Feature Group associated with Customer
 */

public class CustomerCluster extends BO {
	
	static final long serialVersionUID = -8007446895291697920L;
	
	public boolean accessible;
	private ClusterFeatureGroup cfg;

	/**
	 * Construct BO
	 */
	public CustomerCluster() {
		this(new CustomerClusterBOKey());
	}
	
	/**
	 * Construct BO
	 */
	public CustomerCluster(CustomerClusterBOKey boKey) {
		setBOKey(boKey);
	}

	/**
	 * Construct BO with BOKey
	 *
	 * @param pkCust 		Customer SID
	 * @param pkSwitch 	Switch SID of the cluster
	 * @param bfgSID 		Unique cluster SID
	 */
	public CustomerCluster(Integer pkCust, Integer pkSwitch, Integer bfgSID) {
		// The third argument, named bfgSID, becomes the cluster SID. This is the only constructor
		// that grants access, and doing so marks the object modified.
		this(new CustomerClusterBOKey(pkCust, pkSwitch, bfgSID));
		setAccessible(true);
	}
	

	/**
	 * Get the Cluster key for this instance
	 * @return	Cluster key
	 */
	public CustomerClusterBOKey getKey() {
		return (CustomerClusterBOKey) getBOKey();
	}
	

	/**
	 * Set whether this customer has access to the Cluster
	 * @param val	customer accessibility
	 */
	public void setAccessible(boolean val) {
		// Marks the object modified only when the value actually changes.
		if(accessible != val) {
			accessible = val;
			setIsModified(true);
		}
	}

	/**
	 * Return whether this customer has access to the Cluster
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
	 * Get the Cluster SID
	 * @return cluster SID
	 */
	public Integer getClusterSID() {
		return this.getKey().getClusterSID();
	}
	
	/**
	 * Get the <code>ClusterFeatureGroup</code> instance
	 * @return	ClusterFeatureGroup cfg
	 */
	public ClusterFeatureGroup getClusterFeatureGroup() {

		// Cached after the first non-null lookup. A null result is retried on the next call. Later
		// changes to clusterSID do not refresh the cache.
		if (cfg != null) {
			return (cfg);
		}
		cfg = SwitchManager.getSwitchManager().getClusterFeatureGroup(getClusterSID());
		return (cfg);
	}

}
