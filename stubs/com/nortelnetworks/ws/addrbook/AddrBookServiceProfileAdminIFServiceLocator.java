// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

public class AddrBookServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF getAddrBookSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIFStub(portAddress, this);
    }

    public String getAddrBookSPAdminServiceWSDDServiceName() {
        return "AddrBookSPAdminService";
    }
}
