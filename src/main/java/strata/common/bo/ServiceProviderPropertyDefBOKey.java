package strata.common.bo;

/**
 * Key of a ServiceProviderPropertyDef: the property name identifies the definition.
 */
public class ServiceProviderPropertyDefBOKey extends BOKey {

    public String name;

    public ServiceProviderPropertyDefBOKey() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
