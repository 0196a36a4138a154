// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.timeblock;

public class TimeBlockAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.timeblock.TimeBlockAdminIF getTimeBlockAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.timeblock.TimeBlockAdminIFStub(portAddress, this);
    }

    public String getTimeBlockAdminServiceWSDDServiceName() {
        return "TimeBlockAdminService";
    }
}
