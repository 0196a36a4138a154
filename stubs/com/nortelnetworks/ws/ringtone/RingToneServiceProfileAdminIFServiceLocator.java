// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ringtone;

public class RingToneServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF getRingToneServiceProfileAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIFStub(portAddress, this);
    }

    public String getRingToneServiceProfileAdminServiceWSDDServiceName() {
        return "RingToneServiceProfileAdminService";
    }
}
