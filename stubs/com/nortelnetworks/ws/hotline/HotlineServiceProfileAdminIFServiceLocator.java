// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hotline;

public class HotlineServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF getHotlineSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIFStub(portAddress, this);
    }

    public String getHotlineSPAdminServiceWSDDServiceName() {
        return "HotlineSPAdminService";
    }
}
