// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.meetme.MeetMeAdminIF getMeetMeAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.meetme.MeetMeAdminIFStub(portAddress, this);
    }

    public String getMeetMeAdminServiceWSDDServiceName() {
        return "MeetMeAdminService";
    }
}
