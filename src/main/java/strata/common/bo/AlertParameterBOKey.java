/*
 * Identifies an alert parameter by customer, switch and day of week. AlertParameter's key
 * constructor calls doW.intValue(), so doW must be non-null there; values 0 to 6 become Sunday to
 * Saturday.
 */
package strata.common.bo;

/**
 * Key of an AlertParameter
 */
public class AlertParameterBOKey extends BOKey
{
	static final long serialVersionUID = -557606080347583439L;

	public Integer pkCustomer;
	public Integer pkSwitch;
	public Integer doW;
	

	public AlertParameterBOKey() {
	}
	
	public AlertParameterBOKey(Integer pkCustomer,Integer pkSwitch,Integer dow) {
		this.pkCustomer = pkCustomer;
		this.pkSwitch = pkSwitch;
		this.doW = dow;
	}
}
