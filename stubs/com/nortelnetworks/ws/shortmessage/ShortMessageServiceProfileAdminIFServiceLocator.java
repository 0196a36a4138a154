// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.shortmessage;

public class ShortMessageServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF getShortMessageSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIFStub(portAddress, this);
    }

    public String getShortMessageSPAdminServiceWSDDServiceName() {
        return "ShortMessageSPAdminService";
    }
}
