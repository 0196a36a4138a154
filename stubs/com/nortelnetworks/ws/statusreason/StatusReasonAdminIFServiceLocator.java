// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.statusreason;

public class StatusReasonAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.statusreason.StatusReasonAdminIF getStatusReasonAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.statusreason.StatusReasonAdminIFStub(portAddress, this);
    }

    public String getStatusReasonAdminServiceWSDDServiceName() {
        return "StatusReasonAdminService";
    }
}
