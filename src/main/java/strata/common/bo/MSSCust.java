/*
 * Links one customer to an MSS group on a switch. All three identifying values live in an
 * MSSCustBOKey that the constructor attaches.
 */
package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;

public class MSSCust extends BO {

	public MSSCustBOKey getKey() {
		return (MSSCustBOKey) getBOKey();
	}

	public String getMSSGroupName() {
		return getKey().getMSSGroupName();
	}

	public Integer getPkSwitch() {
		return getKey().getPkSwitch();
	}

	public Integer getPkCustomer() {
		return getKey().getPkCustomer();
	}

	public void setMSSGroupName(String mssGroupName) {
		getKey().setMSSGroupName(mssGroupName);
	}

	public void setPkSwitch(Integer pkSwitch) {
		getKey().setPkSwitch(pkSwitch);
	}

	public void setPkCustomer(Integer pkCustomer) {
		getKey().setPkCustomer(pkCustomer);
	}

	public MSSCust() {
		setBOKey(new MSSCustBOKey());
	}

	/**
	 * Looks up the stored switch key through the SwitchManager singleton and returns that switch's
	 * textual id.
	 */
	public String getSwitchID() {
		return SwitchManager.getSwitchManager().getSwitchDescriptor(getPkSwitch()).getSwitchId();
	}

}
