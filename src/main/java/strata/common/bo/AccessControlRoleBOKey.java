/*
 * Key holding the role SID that locates an access control role; the no-argument constructor leaves
 * it null.
 */
package strata.common.bo;

public class AccessControlRoleBOKey extends BOKey {

	static final long serialVersionUID = -603074790813067521L;

	public Integer roleSID;
	
	public AccessControlRoleBOKey()
	{}
	
	public AccessControlRoleBOKey(Integer roleSID)
	{
		this.roleSID = roleSID;
	}
	
	public Integer getRoleSID()
	{
		return this.roleSID;
	}
	
}
