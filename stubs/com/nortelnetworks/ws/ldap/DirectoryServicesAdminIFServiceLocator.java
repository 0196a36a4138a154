// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class DirectoryServicesAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ldap.DirectoryServicesAdminIF getDirectoryServicesAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ldap.DirectoryServicesAdminIFStub(portAddress, this);
    }

    public String getDirectoryServicesAdminServiceWSDDServiceName() {
        return "DirectoryServicesAdminService";
    }
}
