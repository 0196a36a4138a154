// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clir;

public class CLIRServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF getCLIRSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCLIRSPAdminServiceWSDDServiceName() {
        return "CLIRSPAdminService";
    }
}
