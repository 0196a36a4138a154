// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.webcollaboration;

public class WebCollabAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.webcollaboration.WebCollabAdminIF getWebCollabAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.webcollaboration.WebCollabAdminIFStub(portAddress, this);
    }

    public String getWebCollabAdminServiceWSDDServiceName() {
        return "WebCollabAdminService";
    }
}
