/*
 * Key for a switch type that holds only its code, which SwitchTypeBO reads for its code and its
 * ordering.
 */
package strata.common.bo;

public class SwitchTypeBOKey extends BOKey
{
	static final long serialVersionUID = -6534466995091141546L;
	public String switchTypeCode;

	public SwitchTypeBOKey()
	{
		super();
	}
	
	public SwitchTypeBOKey(String switchTypeCode)
	{
		super();
		this.switchTypeCode = switchTypeCode;
	}
	
	public String getCode()
	{
		return switchTypeCode;
	}
}
