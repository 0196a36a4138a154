/*
 * A key for a customer line restriction that adds a customer id to the inherited switch id and
 * restriction code.
 */
package strata.common.bo;

public class LineRestrictionCustBOKey extends LineRestrictionBOKey {
	
	
	static final long serialVersionUID = -1847907885989767177L;
	public Integer pkCustomer; 

public LineRestrictionCustBOKey() {}

	/**
	 * Fills the inherited pkSwitch and lineRestriction fields along with its own pkCustomer, so a
	 * single call sets all three parts of the key.
	 */
	public LineRestrictionCustBOKey (Integer pkSwitch, String lineRestriction, Integer pkCustomer){
		this.pkSwitch = pkSwitch;
		this.lineRestriction = lineRestriction;
		this.pkCustomer = pkCustomer;
	}

public Integer getPkCustomer() {
	return pkCustomer;
}


public void setPkCustomer(Integer code) {
	pkCustomer = code;
}


public String getLineRestriction() {
	return lineRestriction;
}


public void setLineRestriction(String lineRestriction){
	this.lineRestriction = lineRestriction;
}
	
public Integer getPkSwitch(){
	return pkSwitch;
}

public void setPkSwitch(Integer pkSwitch){
	this.pkSwitch = pkSwitch;
}
	
}
