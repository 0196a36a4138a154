// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

/**
 * The address starts as null here, not as the WSDL endpoint.
 */
public class UserSearchAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.user.UserSearchAdminIF getUserSearchAdminService() throws javax.xml.rpc.ServiceException {
        try {
            return new com.nortelnetworks.ws.user.UserSearchAdminIFStub(address == null ? null : new java.net.URL(address), this);
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public String getUserSearchAdminServiceWSDDServiceName() {
        return "UserSearchAdminService";
    }

    public void setUserSearchAdminServiceEndpointAddress(String address) {
        this.address = address;
    }
}
