/*
 * A role type is identified by its code alone; RoleType.toString prints this code.
 */
package strata.common.bo;

public class RoleTypeBOKey extends BOKey {

	static final long serialVersionUID = 4159210257886175214L;

	public String roleTypeCode;

}
