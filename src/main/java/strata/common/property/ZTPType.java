package strata.common.property;

import java.rmi.RemoteException;

import strata.common.bo.PropertyTypeEnum;
import strata.common.service.admin.AdminManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * Simple property type that checks values against its value map and looks up a customer's service
 * provider.
 */
public class ZTPType extends SimplePropertyType {

	static final long serialVersionUID=-2523289880028762498L;

	/**
	 * 
	 * Checks uppercase value against a list of keys in valueMap. if found good.
	 * if not, checks uppercase value against a list of descriptions in
	 * valueMap.
	 * 
	 * @param value
	 *            The value as passed by the RuleProcessor of the value being
	 *            checked
	 * 
	 * @param context
	 *            The context as passed by the RuleProcessor.
	 * @exception PropertyTypeException
	 *                if the value matches neither a key nor a description
	 */
	@Override
	public void validateValue(String value, Object context)
			throws PropertyTypeException {

			if (valueMap.size() <= 0)
				return; // no value map, any value is accepted

			// Must validate against values if in valueMap.
			if (value == null || value.equals("")) {
				return; // a missing value is not checked here
			} else {
				// Keys are matched against the upper-cased value, so "abc" is accepted when the
				// key "ABC" exists.
				if (valueMap.containsKey(value.toUpperCase()) == false) {
					for (Object key : valueMap.keySet()) {
						// Every value in valueMap must be a PropertyTypeEnum, or this cast fails.
						PropertyTypeEnum pte = (PropertyTypeEnum) valueMap.get(key);
						// Descriptions are also compared with the upper-cased value, so only
						// upper-case descriptions can match.
						if (pte.getDescription().equals(value.toUpperCase())) {
							return;
						}
					}
					throw new PropertyTypeException("Invalid Value", value);
				} else {
					return;
				}
			}
		}
	
	/**
	 * Looks up the service provider id of the customer given in the context.
	 *
	 */
	protected Integer getServiceProviderId(ParamSet paramSet) throws RemoteException {
		// The context's "pkCustomer" parameter selects the customer.
		Integer pkCustomer = NumberUtil.getInteger(paramSet.getParam("pkCustomer"));
		strata.common.bo.Customer customer = AdminManager.getAdminManager().getService().getCustomer(pkCustomer);
		return customer.getServiceProviderID();
	}

}
