// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.miscgroup;

public class MiscGroupAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.miscgroup.MiscGroupAdminIF getMiscGroupAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.miscgroup.MiscGroupAdminIFStub(portAddress, this);
    }

    public String getMiscGroupAdminServiceWSDDServiceName() {
        return "MiscGroupAdminService";
    }
}
