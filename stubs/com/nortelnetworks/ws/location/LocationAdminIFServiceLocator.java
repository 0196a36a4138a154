// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.location;

public class LocationAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.location.LocationAdminIF getLocationAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.location.LocationAdminIFStub(portAddress, this);
    }

    public String getLocationAdminServiceWSDDServiceName() {
        return "LocationAdminService";
    }
}
