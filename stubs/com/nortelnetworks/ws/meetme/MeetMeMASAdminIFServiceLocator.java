// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeMASAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.meetme.MeetMeMASAdminIF getMeetMeMASAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.meetme.MeetMeMASAdminIFStub(portAddress, this);
    }

    public String getMeetMeMASAdminServiceWSDDServiceName() {
        return "MeetMeMASAdminService";
    }
}
