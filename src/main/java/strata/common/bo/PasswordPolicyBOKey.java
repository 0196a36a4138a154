/*
 * Identifies a password policy by its name, which stays null with the no-argument constructor.
 */
package strata.common.bo;

public class PasswordPolicyBOKey extends BOKey {

    public String policyName;

    public PasswordPolicyBOKey() {}

    public PasswordPolicyBOKey(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyName() {
        return policyName;
    }

}
