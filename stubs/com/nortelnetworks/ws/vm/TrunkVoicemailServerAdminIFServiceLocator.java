// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class TrunkVoicemailServerAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIF getTrunkVoicemailServerAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIFStub(portAddress, this);
    }

    public String getTrunkVoicemailServerAdminServiceWSDDServiceName() {
        return "TrunkVoicemailServerAdminService";
    }
}
