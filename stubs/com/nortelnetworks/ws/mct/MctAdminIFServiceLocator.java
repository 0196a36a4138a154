// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mct;

public class MctAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.mct.MctAdminIF getMctAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.mct.MctAdminIFStub(portAddress, this);
    }

    public String getMctAdminServiceWSDDServiceName() {
        return "MctAdminService";
    }
}
