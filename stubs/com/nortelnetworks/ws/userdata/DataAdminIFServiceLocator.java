// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.userdata;

public class DataAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.userdata.DataAdminIF getDataAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.userdata.DataAdminIFStub(portAddress, this);
    }

    public String getDataAdminServiceWSDDServiceName() {
        return "DataAdminService";
    }
}
