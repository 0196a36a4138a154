// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public class PresenceServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF getPresenceSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIFStub(portAddress, this);
    }

    public String getPresenceSPAdminServiceWSDDServiceName() {
        return "PresenceSPAdminService";
    }
}
