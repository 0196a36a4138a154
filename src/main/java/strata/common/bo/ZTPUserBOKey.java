/*
 * Service provider key that keeps the provider ID in its own public field.
 */
package strata.common.bo;

public class ZTPUserBOKey extends ServiceProviderBOKey{
    static final long serialVersionUID = -1601725211318186725L;

    public Integer serviceProviderID;

    public ZTPUserBOKey() {
    }

    public ZTPUserBOKey(Integer serviceProviderID) {
        this.serviceProviderID = serviceProviderID;
    }

    // ServiceProviderBOKey overrides
    public Integer getServiceProviderID() {
        // The getter and setter read and write this class's field, which the no-argument
        // constructor leaves null.
        return serviceProviderID;
    }

    public void setServiceProviderID(Integer serviceProviderID) {
        this.serviceProviderID = serviceProviderID;
    }
}
