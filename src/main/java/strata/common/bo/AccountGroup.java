/*
 * Business object for an account group whose identity, the group name and switch key, lives in its
 * BOKey, while the owning customer key is a plain field. Switch ID, switch type and customer name
 * are not stored but looked up on each call.
 */
package strata.common.bo;

import java.rmi.RemoteException;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.pswitch.SwitchManager;

@SuppressWarnings("serial")
public class AccountGroup extends BO {

	public Integer pkCustomer;

	public AccountGroup() {
		this.setBOKey(new AccountGroupBOKey());
	}

	public AccountGroupBOKey getKey() {
		return (AccountGroupBOKey) this.getBOKey();
	}

	public String getAccountGroup() {
		return this.getKey().getAccountGroup();
	}

	public void setAccountGroup(String accountGroup) {
		this.getKey().setAccountGroup(accountGroup);
	}

	public Integer getPkSwitch() {
		return this.getKey().getPKSwitch();
	}

	public void setPkSwitch(Integer pkSwitch) {
		this.getKey().setPKSwitch(pkSwitch);
	}

	public Integer getPkCustomer() {
		return pkCustomer;
	}

	public void setPkCustomer(Integer pkCustomer) {
		// Field and modified flag change only when didItChange reports a difference.
		if (this.didItChange(this.pkCustomer, pkCustomer)) {
			this.pkCustomer = pkCustomer;
			this.setIsModified(true);
		}
	}

	// /////////////////////////
	// Pass-through to Switch
	// /////////////////////////
	
	public String getSwitchID() {
		// Looks up the switch descriptor by the key's switch PK on every call.
		return SwitchManager.getSwitchManager().getSwitchDescriptor(getPkSwitch()).getSwitchId();
	}

	public String getSwitchTypeCode() {
		return SwitchManager.getSwitchManager().getSwitchDescriptor(getPkSwitch()).getSwitchTypeCode();
	}

	public String getCustomerName() {
		if (pkCustomer == null) {
			return null;
		}

		// Service and remote failures both return null, the same as an unset customer, so callers
		// cannot tell them apart.
		try {
			AdminService adServ = (AdminService) StrataClient.getService("AdminService");
			return adServ.getCustomerSummary(pkCustomer) .getName();
		} catch (ServiceException se) {
			return null;
		} catch (RemoteException re) {
			return null;
		}
	}
}
