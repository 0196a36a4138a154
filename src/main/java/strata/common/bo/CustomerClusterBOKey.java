package strata.common.bo;

/**
 * BOKey for Customer Cluster Feature Group.
 */

public class CustomerClusterBOKey extends CustomerSwitchBOKey {
	
	static final long serialVersionUID = 4563200469690744512L;
	
	/**
	 * Adds the cluster SID to the customer and switch parts of the key.
	 */
	public  Integer clusterSID;	
	
	/**
	 * Construct bokey
	 */
	public CustomerClusterBOKey() {
		super();
	}

	/**
	 * Construct BO with BOKey
	 *
	 * @param pkCust 	Customer SID
	 * @param pkSwitch 	Switch SID of the cluster
	 * @param clusterSID 	Unique SID of the cluster
	 */
	public CustomerClusterBOKey(Integer pkCust, Integer pkSwitch, Integer clusterSID) {
		// The superclass takes the customer first and the switch second.
		super(pkCust, pkSwitch);
		this.clusterSID = clusterSID;
	}
	

	/**
	 * Return the Cluster Feature Group SID
	 *
	 * @return Cluster Feature Group SID
	 */
	public Integer getClusterSID() {
		return clusterSID;
	}
	
	
	/**
	 * Set the Cluster Feature Group SID for Cluster BO
	 *
	 * @param clusterSID
	 */
	public void setClusterSID(Integer clusterSID) {
		this.clusterSID = clusterSID;
	}
	
}
