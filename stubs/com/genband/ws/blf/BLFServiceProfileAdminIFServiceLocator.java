// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.blf;

public class BLFServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.blf.BLFServiceProfileAdminIF getBLFSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.blf.BLFServiceProfileAdminIFStub(portAddress, this);
    }

    public String getBLFSPAdminServiceWSDDServiceName() {
        return "BLFSPAdminService";
    }
}
