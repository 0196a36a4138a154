/*
 * Key for a SystemMessageInstance, identified by an int SID that stays 0 when the no-argument
 * constructor is used.
 */
package strata.common.bo;

/**
 * BOKey for SystemMessageInstance
 */
public class SystemMessageInstanceBOKey extends BOKey
{
	static final long serialVersionUID = -3967371118227531818L;
	public int systemMessageInstanceSID;

	public SystemMessageInstanceBOKey()
	{
		super();
	}

	public SystemMessageInstanceBOKey(int systemMessageInstanceSID)
	{
		this.systemMessageInstanceSID = systemMessageInstanceSID;
	}

	public int getSID()
	{
		return systemMessageInstanceSID;
	}
}
