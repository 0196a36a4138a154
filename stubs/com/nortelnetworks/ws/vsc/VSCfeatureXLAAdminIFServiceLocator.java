// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public class VSCfeatureXLAAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIF getVSCfeatureXLAAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIFStub(portAddress, this);
    }

    public String getVSCfeatureXLAAdminServiceWSDDServiceName() {
        return "VSCfeatureXLAAdminService";
    }
}
