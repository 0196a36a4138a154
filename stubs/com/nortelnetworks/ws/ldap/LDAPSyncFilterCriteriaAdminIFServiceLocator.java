// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPSyncFilterCriteriaAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaAdminIF getLDAPSyncFilterCriteriaAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaAdminIFStub(portAddress, this);
    }

    public String getLDAPSyncFilterCriteriaAdminServiceWSDDServiceName() {
        return "LDAPSyncFilterCriteriaAdminService";
    }
}
