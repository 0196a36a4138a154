package strata.common.bo;

/**
 * Key of a ConnectionTypePropertyDef: the property name identifies the definition.
 */
public class ConnectionTypePropertyDefBOKey extends BOKey {

    public String name;

    public ConnectionTypePropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
