// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi.wsversion;

public class WSVersionMgrServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ims.opi.wsversion.WSVersionMgr getWSVersionOPI(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ims.opi.wsversion.WSVersionOPIStub(portAddress, this);
    }

    public String getWSVersionOPIWSDDServiceName() {
        return "WSVersionOPI";
    }
}
