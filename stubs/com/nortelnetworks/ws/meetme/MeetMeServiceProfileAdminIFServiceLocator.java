// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF getMeetMeSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIFStub(portAddress, this);
    }

    public String getMeetMeSPAdminServiceWSDDServiceName() {
        return "MeetMeSPAdminService";
    }
}
