// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class PrefixVoicemailServerAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIF getPrefixVoicemailServerAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIFStub(portAddress, this);
    }

    public String getPrefixVoicemailServerAdminServiceWSDDServiceName() {
        return "PrefixVoicemailServerAdminService";
    }
}
