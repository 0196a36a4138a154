// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.whisper;

public class WhisperGroupAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.whisper.WhisperGroupAdminIF getWhisperGroupAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.whisper.WhisperGroupAdminIFStub(portAddress, this);
    }

    public String getWhisperGroupAdminServiceWSDDServiceName() {
        return "WhisperGroupAdminService";
    }
}
