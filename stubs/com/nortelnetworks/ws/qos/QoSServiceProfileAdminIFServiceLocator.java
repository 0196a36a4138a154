// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.qos;

public class QoSServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF getQoSSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.qos.QoSServiceProfileAdminIFStub(portAddress, this);
    }

    public String getQoSSPAdminServiceWSDDServiceName() {
        return "QoSSPAdminService";
    }
}
