// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class DirectorySchemaAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ldap.DirectorySchemaAdminIF getDirectorySchemaAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ldap.DirectorySchemaAdminIFStub(portAddress, this);
    }

    public String getDirectorySchemaAdminServiceWSDDServiceName() {
        return "DirectorySchemaAdminService";
    }
}
