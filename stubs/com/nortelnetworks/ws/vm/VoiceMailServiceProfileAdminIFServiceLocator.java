// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class VoiceMailServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF getVoiceMailSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIFStub(portAddress, this);
    }

    public String getVoiceMailSPAdminServiceWSDDServiceName() {
        return "VoiceMailSPAdminService";
    }
}
