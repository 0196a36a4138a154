// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.tdmmwi;

public class TdmMwiServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF getTdmMwiSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIFStub(portAddress, this);
    }

    public String getTdmMwiSPAdminServiceWSDDServiceName() {
        return "TdmMwiSPAdminService";
    }
}
