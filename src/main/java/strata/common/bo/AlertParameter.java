package strata.common.bo;

import java.io.Serializable;
import java.util.Vector;

/**
 *  Business object class representing an alert parameter.
 */
public class AlertParameter extends BO implements Serializable {

	static final long serialVersionUID = -3997501992721232581L;

	public String switchName;
	public String customer;
	public String weekDay;
	public Integer callCount;
	public Integer threshold;

	public Integer pkCustomerID;

	public java.lang.Integer getPkCustomer() {
		// A customer SID of 0 is treated the same as no customer and reported as null.
		if (pkCustomerID == null || pkCustomerID.intValue() == 0) {
			return null;
		}
		return pkCustomerID;
	}

	/**
	 * All key fields stay null with this constructor.
	 */
	public AlertParameter() {
		initValues();
		this.setBOKey(new AlertParameterBOKey());
	}
	
	/**
	* AlertParameter Constructor
	* @param  key  alert parameter bo key
	**/
	public AlertParameter(AlertParameterBOKey key) {		
		// The key's doW must not be null, since initValues(key) calls intValue() on it.
		initValues(key);
		setBOKey(key);
	}
	
	/**
	* AlertParameter Constructor
	* @param  Customer    Switch    day    are primary key elements
	**/
	public AlertParameter(Integer pkCustomer,Integer pkSwitch,Integer dow) {		
			
		this(new AlertParameterBOKey(pkCustomer,pkSwitch,dow));
	}
	
	/**
	* get the key
	* @return AlertParameterBOKey  alertParameter key
	**/
	public AlertParameterBOKey getKey() {		
			
		return (AlertParameterBOKey) getBOKey();
	}
	
	/**
	* initialize alert parameter values
	**/
	private void initValues() {
		switchName = "";
		customer = "";
		weekDay = "";
		callCount = new Integer(0);
		threshold = new Integer(0);
	}
	
	/**
	* initialize alert parameter values
	**/
	private void initValues(AlertParameterBOKey key) {
		switchName = "";
		customer = "";
		// Day name comes from the key, e.g. doW 3 gives "Wednesday". weekDay is not preset here,
		// so a doW outside 0 to 6 leaves it null.
		setWeekDay(key.doW.intValue());
		callCount = new Integer(0);
		threshold = new Integer(0);
	}

	/**
	* sets the customer
	* @param  String  alert parameter customer
	**/
	public void setCustomer( String cust){
		if( BO.didItChange( customer, cust)){
			this.customer = cust;
			setIsModified( true);		
		}
	}
	
	/**
	* gets the customer
	* @return String  alert parameter customer
	**/
	public String getCustomer(){		
		return this.customer;		
	}

	/**
	* sets the switch name
	* @param  String  alert parameter switch name
	**/
	public void setSwitchName( String n){
		if( BO.didItChange( switchName, n)){
			this.switchName = n;
			setIsModified( true);		
		}
	}
	
	/**
	* gets the switch name
	* @return String  alert parameter switch name
	**/
	public String getSwitchName(){		
		return this.switchName;		
	}

	/**
	* sets the week day name
	* @param  String  alert parameter week day name
	**/
	public void setWeekDay( String n){
		if( BO.didItChange( weekDay, n)){
			this.weekDay = n;
			setIsModified( true);		
		}
	}
	
	/**
	* sets the week day name from a day of week number
	* @param  int  day of week, 0 being Sunday
	**/
	public void setWeekDay( int doW){
		// Only 0 through 6 map to a name; any other number leaves weekDay unchanged. Unlike the
		// String setter, this never marks the object modified.
		switch( doW){
			case 0: this.weekDay = "Sunday";
				break;
			case 1: this.weekDay = "Monday";
				break;
			case 2: this.weekDay = "Tuesday";
				break;
			case 3: this.weekDay = "Wednesday";
				break;
			case 4: this.weekDay = "Thursday";
				break;
			case 5: this.weekDay = "Friday";
				break;
			case 6: this.weekDay = "Saturday";
				break;
		}
	}
	
	/**
	* gets the week day name
	* @return String  alert parameter week day name
	**/
	public String getWeekDay(){		
		return this.weekDay;		
	}
	
	/**
	* sets the call count
	* @param  Integer  alert parameter call count
	**/
	public void setCallCount( Integer count ){	
	
		if( BO.didItChange( callCount, count)){
			callCount = count;
			setIsModified( true);		
		}		
	}
	
	/**
	* gets the call count
	* @return Integer  alert parameter call count
	**/
	public Integer getCallCount(){
	
		// Null and zero both come back as 0, so callers never get null.
		if( callCount == null || callCount.intValue() == 0){
			return new Integer( 0);
		} else {
			return callCount;
		}		
	}
	
	/**
	* sets the threshold
	* @param  Integer  alert parameter threshold
	**/
	public void setThreshold( Integer thresh ){	
	
		if( BO.didItChange( threshold, thresh)){
			threshold = thresh;
			setIsModified( true);		
		}		
	}
	
	/**
	* gets the threshold
	* @return Integer  alert parameter threshold
	**/
	public Integer getThreshold(){
	
		// Null and zero both come back as 0, so callers never get null.
		if( threshold == null || threshold.intValue() == 0){
			return new Integer( 0);
		} else {
			return threshold;
		}		
	}

	/**
	* Insures all required fields are filled out
	* @return Vector
	**/
	public Vector allRequiredFieldsEntered(){	
	
		// Always holds a single true; no field is checked.
		Vector results = new Vector();
		results.addElement(new Boolean( true));
		return results;
	}
	
	/**
	 * Returns string representation of the alert parameter data
	 * @return string representing this alert parameter
	 */
	public String toString(){
		String str = new String();
		// Counts are printed from the raw fields, so a null prints as "null" where the getters
		// would give 0.
		str = "Customer: " + customer + "("+ getPkCustomer() + ") " + "Switch: " + switchName + 
				"(" + getKey().pkSwitch + ") " + "Day: " + getWeekDay() + 
				" Call Count: " + callCount + " Threshold: " + threshold;
		return str;
	}
}
