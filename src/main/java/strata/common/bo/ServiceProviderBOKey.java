/*
 * Key that identifies a service provider by its integer ID. The no-argument constructor leaves the
 * ID null until it is set. The branding and property keys extend this class and inherit the ID
 * field.
 */
package strata.common.bo;

public class ServiceProviderBOKey
    extends BOKey {
   static final long serialVersionUID = -1309267746395719874L;
    public Integer serviceProviderID;

    public ServiceProviderBOKey() {
    }

    public ServiceProviderBOKey(Integer serviceProviderID) {
        this.serviceProviderID = serviceProviderID;
    }

       //~--- get methods --------------------------------------------------------

    public Integer getServiceProviderID() {
        return serviceProviderID;
    }

       //~--- set methods --------------------------------------------------------

    public void setServiceProviderID(Integer serviceProviderID) {
        this.serviceProviderID = serviceProviderID;
    }
}
