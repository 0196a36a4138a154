// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.config;

public class ConfigAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.config.ConfigAdminIF getConfigAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.config.ConfigAdminIFStub(portAddress, this);
    }

    public String getConfigAdminServiceWSDDServiceName() {
        return "ConfigAdminService";
    }
}
