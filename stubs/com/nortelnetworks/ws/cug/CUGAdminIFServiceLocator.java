// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cug;

public class CUGAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.cug.CUGAdminIF getCUGAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.cug.CUGAdminIFStub(portAddress, this);
    }

    public String getCUGAdminServiceWSDDServiceName() {
        return "CUGAdminService";
    }
}
