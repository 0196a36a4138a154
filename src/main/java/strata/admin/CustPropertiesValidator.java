/*
 * Checks a customer's password-change notification settings: when zPW_CHANGE_NOTIFICATION is Y in
 * either case, three other properties must be non-empty.
 */
package strata.admin;

import strata.common.bo.Customer;
import strata.common.bo.SystemMessage;
import strata.util.RuleViolationException;

public class CustPropertiesValidator{
	/**
	 * Checks run in the order message, recipients, server. The first empty one throws
	 * VLD_PW_CHANGE_NOTIFICATION with that property's getPropertyValue as argument. Any other flag
	 * value passes, and isEmpty does not trim, so a value of spaces also passes.
	 */
	public void validationpropertiesPaswordChangeNoti(Customer customer) throws RuleViolationException{
		if(customer.getProperty("zPW_CHANGE_NOTIFICATION").getValue().equalsIgnoreCase("Y")){
			if(customer.getProperty("zPW_CHANGE_NOTI_MESS").getValue().isEmpty()){
				SystemMessage msg = new SystemMessage("VLD_PW_CHANGE_NOTIFICATION", new String[]{customer.getPropertyValue("zPW_CHANGE_NOTI_MESS")});
				throw new RuleViolationException(msg);
			}
			if(customer.getProperty("zPW_CHANGE_RECIPIENTS").getValue().isEmpty()){
				SystemMessage msg = new SystemMessage("VLD_PW_CHANGE_NOTIFICATION", new String[]{customer.getPropertyValue("zPW_CHANGE_RECIPIENTS")});
				throw new RuleViolationException(msg);
			}
			if(customer.getProperty("zPW_EMAIL_SERVER").getValue().isEmpty()){
				SystemMessage msg = new SystemMessage("VLD_PW_CHANGE_NOTIFICATION", new String[]{customer.getPropertyValue("zPW_EMAIL_SERVER")});
				throw new RuleViolationException(msg);
			}
		}
	}
}
