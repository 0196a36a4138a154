// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clientcollab;

public class ClientCollabServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF getClientCollabSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIFStub(portAddress, this);
    }

    public String getClientCollabSPAdminServiceWSDDServiceName() {
        return "ClientCollabSPAdminService";
    }
}
