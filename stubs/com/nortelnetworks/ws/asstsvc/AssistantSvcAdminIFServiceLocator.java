// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.asstsvc;

public class AssistantSvcAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.asstsvc.AssistantSvcAdminIF getAssistantSvcAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.asstsvc.AssistantSvcAdminIFStub(portAddress, this);
    }

    public String getAssistantSvcAdminServiceWSDDServiceName() {
        return "AssistantSvcAdminService";
    }
}
