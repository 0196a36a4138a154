// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.instantmessaging;

public class InstantMessagingSPAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF getInstantMessagingSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIFStub(portAddress, this);
    }

    public String getInstantMessagingSPAdminServiceWSDDServiceName() {
        return "InstantMessagingSPAdminService";
    }
}
