// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.selreject;

public class SelectiveCallRejectServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF getSelectiveCallRejectSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIFStub(portAddress, this);
    }

    public String getSelectiveCallRejectSPAdminServiceWSDDServiceName() {
        return "SelectiveCallRejectSPAdminService";
    }
}
