/*
 * Primary key for a directory number range: high and low numbers as strings plus customer and
 * switch ids. DNRange reads its bounds and switch from here.
 */
package strata.common.bo;

public class DNRangeBOKey extends BOKey 
{
    static final long serialVersionUID = -3066056466017630903L;
	public String highDN;
	public String lowDN;
	public Integer pkCustomer;
	public Integer pkSwitch;
	
public String getHighDN() {
	return highDN;
}

public void setHighDN(String highDN) {
	this.highDN = highDN;
}

public String getLowDN() {
	return lowDN;
}

public void setLowDN(String lowDN) {
	this.lowDN = lowDN;
}

public Integer getPkCustomer() {
	return pkCustomer;
}

public void setPkCustomer(Integer pkCustomer) {
	this.pkCustomer = pkCustomer;
}

public Integer getPkSwitch() {
	return pkSwitch;
}

public void setPkSwitch(Integer pkSwitch) {
	this.pkSwitch = pkSwitch;
}
public DNRangeBOKey(){}
/**
 * Parameter order is high first, then low. Swapping them would reverse the BETWEEN bounds used by
 * DNRange.
 */
public DNRangeBOKey(String highDN, String lowDN, Integer pkCustomer, Integer pkSwitch){
	this.highDN = highDN;
	this.lowDN = lowDN;
	this.pkCustomer = pkCustomer;
	this.pkSwitch = pkSwitch;
}

}
