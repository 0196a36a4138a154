/*
 * Key for a role property: the role's SID is passed to the parent role key, and rolePropSID is
 * added beside it.
 */
package strata.common.bo;

public class RolePropertyBOKey extends AccessControlRoleBOKey {

	static final long serialVersionUID = 2312554865618037085L;

	public Integer rolePropSID;

	public RolePropertyBOKey() {}

    public RolePropertyBOKey(Integer roleSID, Integer rolePropSID) {
        super(roleSID);
        this.rolePropSID = rolePropSID;
    }

	public Integer getRolePropertySID() {
		return rolePropSID;
	}
}
