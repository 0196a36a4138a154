package strata.common.bo;

/**
 * Primary key for the PassPolicyProperty.
 */
public class PassPolicyPropertyBOKey extends PasswordPolicyBOKey {

    /**
     * Adds the property name to the inherited policy key. There is no setter, so the field is
     * assigned directly.
     */
    public String passPolicyPropName;

    public String getPassPolicyPropName() {
        return passPolicyPropName;
    }
    
}
