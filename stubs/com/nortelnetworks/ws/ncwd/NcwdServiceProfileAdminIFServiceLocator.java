// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ncwd;

public class NcwdServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF getNcwdSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIFStub(portAddress, this);
    }

    public String getNcwdSPAdminServiceWSDDServiceName() {
        return "NcwdSPAdminService";
    }
}
