// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.gab;

public class GABAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.gab.GABAdminIF getGABAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.gab.GABAdminIFStub(portAddress, this);
    }

    public String getGABAdminServiceWSDDServiceName() {
        return "GABAdminService";
    }
}
