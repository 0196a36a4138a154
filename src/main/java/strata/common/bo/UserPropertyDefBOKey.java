package strata.common.bo;

/**
 * Key of a UserPropertyDef: the property name identifies the definition.
 */
public class UserPropertyDefBOKey extends BOKey {

    public String name;

    public UserPropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
