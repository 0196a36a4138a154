// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public class CrbtRSAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.crbt.CrbtRSAdminIF getCrbtRSAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.crbt.CrbtRSAdminIFStub(portAddress, this);
    }

    public String getCrbtRSAdminServiceWSDDServiceName() {
        return "CrbtRSAdminService";
    }
}
