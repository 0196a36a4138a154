/*
 * Adds the property's own identifier to the inherited customer group key.
 */
package strata.common.bo;

public class CustGroupPropertyBOKey extends CustomerGroupBOKey
{
	public Integer custGroupPropertySID;


	public Integer getCustGroupPropertySID()
	{
		return custGroupPropertySID;
	}
}
