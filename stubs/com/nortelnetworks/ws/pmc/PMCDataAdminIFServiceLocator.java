// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pmc;

public class PMCDataAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.pmc.PMCDataAdminIF getPMCDataAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.pmc.PMCDataAdminIFStub(portAddress, this);
    }

    public String getPMCDataAdminServiceWSDDServiceName() {
        return "PMCDataAdminService";
    }
}
