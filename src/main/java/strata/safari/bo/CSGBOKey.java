/*
 * Key for a CSG that adds the CSG name and the switch key to the customer group key; the
 * no-argument constructor leaves both null.
 */
package strata.safari.bo;

import strata.common.bo.CustomerGroupBOKey;

public class CSGBOKey extends CustomerGroupBOKey {

	public String csgName;
	public Integer pkSwitch;

	public CSGBOKey() {
		super();
	}

	public CSGBOKey(Integer pkCustomerGroup, Integer pkSwitch, String name) {
		super(pkCustomerGroup);
		csgName = name;
		this.pkSwitch = pkSwitch;
	}
	
	public String getCsgName(){
		return csgName;
	}
	public Integer getPkSwitch(){
		return pkSwitch;		
	}

}
