// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ldap.LDAPAdminIF getLDAPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ldap.LDAPAdminIFStub(portAddress, this);
    }

    public String getLDAPAdminServiceWSDDServiceName() {
        return "LDAPAdminService";
    }
}
