package strata.common.bo;

/**
 * Key class for CentrexCustomerParameters, the user-defined
 * Centrex customer parameters setup on the Strata system.
 */
public class CentrexCustomerParametersBOKey extends BOKey {
	/**
	 * Fixed serial version; changing it breaks reading previously serialized keys.
	 */
	static final long serialVersionUID = 2557975483089261698L;
}
