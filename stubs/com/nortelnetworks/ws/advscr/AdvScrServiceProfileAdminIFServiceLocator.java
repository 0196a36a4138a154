// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.advscr;

public class AdvScrServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF getAdvScrSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIFStub(portAddress, this);
    }

    public String getAdvScrSPAdminServiceWSDDServiceName() {
        return "AdvScrSPAdminService";
    }
}
