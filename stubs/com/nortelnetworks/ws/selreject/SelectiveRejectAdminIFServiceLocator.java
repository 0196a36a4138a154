// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.selreject;

public class SelectiveRejectAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.selreject.SelectiveRejectAdminIF getSelectiveRejectAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.selreject.SelectiveRejectAdminIFStub(portAddress, this);
    }

    public String getSelectiveRejectAdminServiceWSDDServiceName() {
        return "SelectiveRejectAdminService";
    }
}
