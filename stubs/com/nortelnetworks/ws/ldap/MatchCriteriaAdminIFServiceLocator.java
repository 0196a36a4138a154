// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class MatchCriteriaAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ldap.MatchCriteriaAdminIF getMatchCriteriaAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ldap.MatchCriteriaAdminIFStub(portAddress, this);
    }

    public String getMatchCriteriaAdminServiceWSDDServiceName() {
        return "MatchCriteriaAdminService";
    }
}
