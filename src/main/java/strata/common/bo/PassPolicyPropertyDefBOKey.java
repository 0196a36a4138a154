package strata.common.bo;

/**
 * Key of a PassPolicyPropertyDef: the property name identifies the definition.
 */
public class PassPolicyPropertyDefBOKey extends BOKey {

    public String name;

    public PassPolicyPropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
