package strata.common.bo;

/**
 * Key of a CustomerPropertyDef: the property name identifies the definition.
 */
public class CustomerPropertyDefBOKey extends BOKey {

    public String name;

    public CustomerPropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
