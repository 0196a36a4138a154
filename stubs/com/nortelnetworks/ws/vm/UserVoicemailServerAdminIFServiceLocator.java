// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class UserVoicemailServerAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.vm.UserVoicemailServerAdminIF getUserVoicemailServerAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.vm.UserVoicemailServerAdminIFStub(portAddress, this);
    }

    public String getUserVoicemailServerAdminServiceWSDDServiceName() {
        return "UserVoicemailServerAdminService";
    }
}
