// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public class SLRLDAPAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.slrldap.SLRLDAPAdminIF getSLRLDAPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.slrldap.SLRLDAPAdminIFStub(portAddress, this);
    }

    public String getSLRLDAPAdminServiceWSDDServiceName() {
        return "SLRLDAPAdminService";
    }
}
