// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class EmergencyNumberAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.e911.EmergencyNumberAdminIF getEmergencyNumberAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.e911.EmergencyNumberAdminIFStub(portAddress, this);
    }

    public String getEmergencyNumberAdminServiceWSDDServiceName() {
        return "EmergencyNumberAdminService";
    }
}
