package strata.common.bo;

/**
 * Key of a SelfCarePropertyDef: the property name identifies the definition.
 */
public class SelfCarePropertyDefBOKey extends BOKey {

    public String name;

    public SelfCarePropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
