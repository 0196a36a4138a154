// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dtg;

public class DTGAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.dtg.DTGAdminIF getDTGAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.dtg.DTGAdminIFStub(portAddress, this);
    }

    public String getDTGAdminServiceWSDDServiceName() {
        return "DTGAdminService";
    }
}
