// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCommServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF getUCommSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIFStub(portAddress, this);
    }

    public String getUCommSPAdminServiceWSDDServiceName() {
        return "UCommSPAdminService";
    }
}
