// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.equalaccessiw;

public class EqualAccessServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF getEqualAccessSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIFStub(portAddress, this);
    }

    public String getEqualAccessSPAdminServiceWSDDServiceName() {
        return "EqualAccessSPAdminService";
    }
}
