package strata.common.bo;

/**
 * Key of a SessionBorderControllerPropertyDef: the property name identifies the definition.
 */
public class SessionBorderControllerPropertyDefBOKey extends BOKey {

    public String name;

    public SessionBorderControllerPropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
