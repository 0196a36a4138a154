// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cd2;

public class CDAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.cd2.CDAdminIF getCDAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.cd2.CDAdminIFStub(portAddress, this);
    }

    public String getCDAdminServiceWSDDServiceName() {
        return "CDAdminService";
    }
}
