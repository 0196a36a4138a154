package strata.safari.bo;

import strata.common.bo.CustomerGroupBOKey;

/**
 * Key of a billing code: the customer group key goes to the parent key, and the code names the
 * billing code within that group.
 */
public class BillingCodeBOKey extends CustomerGroupBOKey {

	public String code;

	public BillingCodeBOKey() {
		super();
	}

	public String getCode() {
		return code;
	}
}
