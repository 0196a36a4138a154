package strata.common.bo;

/**
 * Key of a SwitchPropertyDef: the property name identifies the definition.
 */
public class SwitchPropertyDefBOKey extends BOKey {

    public String name;

    public SwitchPropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
