// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class ECSAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.e911.ECSAdminIF getECSAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.e911.ECSAdminIFStub(portAddress, this);
    }

    public String getECSAdminServiceWSDDServiceName() {
        return "ECSAdminService";
    }
}
