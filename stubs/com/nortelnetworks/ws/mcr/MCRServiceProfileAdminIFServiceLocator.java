// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mcr;

public class MCRServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF getMCRSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIFStub(portAddress, this);
    }

    public String getMCRSPAdminServiceWSDDServiceName() {
        return "MCRSPAdminService";
    }
}
