// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.shortdialingcode;

public class ShortDialingCodeAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIF getShortDialingCodeAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIFStub(portAddress, this);
    }

    public String getShortDialingCodeAdminServiceWSDDServiceName() {
        return "ShortDialingCodeAdminService";
    }
}
