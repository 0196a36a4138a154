// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.homelocale;

public class HomeLocaleAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF getHomeLocaleAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.homelocale.HomeLocaleAdminIFStub(portAddress, this);
    }

    public String getHomeLocaleAdminServiceWSDDServiceName() {
        return "HomeLocaleAdminService";
    }
}
