// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMePSIAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.meetme.MeetMePSIAdminIF getMeetMePSIAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.meetme.MeetMePSIAdminIFStub(portAddress, this);
    }

    public String getMeetMePSIAdminServiceWSDDServiceName() {
        return "MeetMePSIAdminService";
    }
}
