/*
 * Key for a SystemMessageParameter, identified by an int SID that stays 0 when the no-argument
 * constructor is used.
 */
package strata.common.bo;

/**
 * BOKey for SystemMessageParameter
 */
public class SystemMessageParameterBOKey extends BOKey
{
	static final long serialVersionUID = -7247751775975202753L;
	public int systemMessageParameterSID;

	public SystemMessageParameterBOKey()
	{
		super();
	}
	
	public SystemMessageParameterBOKey(int systemMessageParameterSID)
	{
		this.systemMessageParameterSID = systemMessageParameterSID;
	}
}
