// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.intercomterm;

public class IntercomTerminationAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF getIntercomTerminationAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIFStub(portAddress, this);
    }

    public String getIntercomTerminationAdminServiceWSDDServiceName() {
        return "IntercomTerminationAdminService";
    }
}
