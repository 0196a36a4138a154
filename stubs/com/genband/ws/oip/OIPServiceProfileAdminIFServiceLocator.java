// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.oip;

public class OIPServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.oip.OIPServiceProfileAdminIF getOIPSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.oip.OIPServiceProfileAdminIFStub(portAddress, this);
    }

    public String getOIPSPAdminServiceWSDDServiceName() {
        return "OIPSPAdminService";
    }
}
