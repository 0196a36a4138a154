// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.iprestriction;

public class IPRestrictionAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF getIPRestrictionAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIFStub(portAddress, this);
    }

    public String getIPRestrictionAdminServiceWSDDServiceName() {
        return "IPRestrictionAdminService";
    }
}
