// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.timezone;

public class TimeZoneAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.timezone.TimeZoneAdminIF getTimeZoneAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.timezone.TimeZoneAdminIFStub(portAddress, this);
    }

    public String getTimeZoneAdminServiceWSDDServiceName() {
        return "TimeZoneAdminService";
    }
}
