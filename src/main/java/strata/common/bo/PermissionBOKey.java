/*
 * Key of a Permission: the inherited role key plus this permission's SID.
 */
package strata.common.bo;

public class PermissionBOKey extends AccessControlRoleBOKey {

    static final  long serialVersionUID = 4245040790584472625L;

    public Integer permissionSID;

    public PermissionBOKey() {}

}
