/*
 * User key extended with the SID of one user property.
 */
package strata.common.bo;

public class UserPropertyBOKey extends UserBOKey {
    public Integer userPropertySID;

    public Integer getUserPropertySID() {
        return userPropertySID;
    }
}
