// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mlr;

public class MLRServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF getMLRSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIFStub(portAddress, this);
    }

    public String getMLRSPAdminServiceWSDDServiceName() {
        return "MLRSPAdminService";
    }
}
