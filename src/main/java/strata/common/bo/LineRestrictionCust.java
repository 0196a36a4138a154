/*
 * A customer-specific line restriction record whose switch id, restriction code and customer id
 * all live in its LineRestrictionCustBOKey rather than in its own fields. Every getter and setter
 * delegates to that key. getSwitchID resolves the stored switch id through the SwitchManager
 * singleton.
 */
package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

public class LineRestrictionCust extends BO {
    static final long serialVersionUID = -6906692108546381880L;

	public LineRestrictionCust() {
		setBOKey(new LineRestrictionCustBOKey());
	}


	public LineRestrictionCustBOKey getKey() {
		return (LineRestrictionCustBOKey) getBOKey();
	}


	public String getLineRestriction() {
		return this.getKey().getLineRestriction();
	}


	public void setLineRestriction(String code) {
		getKey().setLineRestriction(code);
	}


	public Integer getPkCustomer() {
		return this.getKey().getPkCustomer();
	}


	public void setPkCustomer(Integer code) {
		getKey().setPkCustomer(code);
	}
	
	public Integer getPkSwitch(){
		return this.getKey().getPKSwitch();
	}
	
	public void setPkSwitch(Integer pkSwitch){
		this.getKey().setPKSwitch(pkSwitch);
	}
	
	public String getSwitchID(){
		// The SwitchManager lookup takes the Integer switch key held by the key object and returns
		// that descriptor's textual switch id.
		return SwitchManager.getSwitchManager().getSwitchDescriptor(getPkSwitch()).getSwitchId();
	}
	
}
