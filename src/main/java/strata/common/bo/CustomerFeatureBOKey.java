package strata.common.bo;

/**
 * Strata Common CustomerFeature BOKey
 */

public class CustomerFeatureBOKey extends CustomerSwitchBOKey {
	
	static final long serialVersionUID = -4068766758847075431L;
	
	public String featureCode;
	
	/**
	 * Construct CustomerFeature bokey
	 */
	public CustomerFeatureBOKey() {
		super(); 
	}
	
	/**
	 * Construct CustomerFeature BO with BOKey
	 *
	 * @param swSID Switch SID of the feature
	 * @param featCode Feature Code
	 * @param custSID Customer SID
	 */
	public CustomerFeatureBOKey(Integer swSID, String featCode, Integer custSID) {
		// Arguments arrive switch first, but the superclass takes the customer first. That is why
		// the order is swapped here.
		super(custSID, swSID);
		this.featureCode = featCode;
	}
	
	/**
	 * Construct CustomerFeature BO with BOKey
	 *
	 * @param featCode Feature Code
	 */
	public CustomerFeatureBOKey(String featCode) {
		// Leaves the customer and switch parts of the key unset.
		featureCode = featCode;
	}
	
	/**
	 * Return the Feature Code.
	 *
	 * @return Feature Code
	 */
	public String getFeatureCode() {
		return featureCode;
	}	
	
}
