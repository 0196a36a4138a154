/*
 * Identifies a role property definition by role type code together with property name.
 */
package strata.common.bo;

public class RolePropertyDefBOKey extends BOKey {

	public String roleTypeCode;

	public String roleProp;

	public String getRoleTypeCode() {
		return roleTypeCode;
	}

	public String getRoleProp() {
		return roleProp;
	}
}
