// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class LineVoicemailServerAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.vm.LineVoicemailServerAdminIF getLineVoicemailServerAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.vm.LineVoicemailServerAdminIFStub(portAddress, this);
    }

    public String getLineVoicemailServerAdminServiceWSDDServiceName() {
        return "LineVoicemailServerAdminService";
    }
}
