// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.agcf;

public class AgcfServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF getAgcfSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIFStub(portAddress, this);
    }

    public String getAgcfSPAdminServiceWSDDServiceName() {
        return "AgcfSPAdminService";
    }
}
