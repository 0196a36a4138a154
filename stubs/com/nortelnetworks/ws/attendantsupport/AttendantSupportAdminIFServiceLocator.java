// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.attendantsupport;

public class AttendantSupportAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.attendantsupport.AttendantSupportAdminIF getAttendantSupportAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.attendantsupport.AttendantSupportAdminIFStub(portAddress, this);
    }

    public String getAttendantSupportAdminServiceWSDDServiceName() {
        return "AttendantSupportAdminService";
    }
}
