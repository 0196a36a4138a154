// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public class StarcodeDataAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.vsc.StarcodeDataAdminIF getStarcodeDataAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.vsc.StarcodeDataAdminIFStub(portAddress, this);
    }

    public String getStarcodeDataAdminServiceWSDDServiceName() {
        return "StarcodeDataAdminService";
    }
}
