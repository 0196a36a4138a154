// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cos;

public class CosAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.cos.CosAdminIF getCosAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.cos.CosAdminIFStub(portAddress, this);
    }

    public String getCosAdminServiceWSDDServiceName() {
        return "CosAdminService";
    }
}
