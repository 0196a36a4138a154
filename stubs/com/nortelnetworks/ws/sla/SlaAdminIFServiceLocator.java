// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.sla;

public class SlaAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.sla.SlaAdminIF getSlaAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.sla.SlaAdminIFStub(portAddress, this);
    }

    public String getSlaAdminServiceWSDDServiceName() {
        return "SlaAdminService";
    }
}
