// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeRSAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.meetme.MeetMeRSAdminIF getMeetMeRSAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.meetme.MeetMeRSAdminIFStub(portAddress, this);
    }

    public String getMeetMeRSAdminServiceWSDDServiceName() {
        return "MeetMeRSAdminService";
    }
}
