// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.tr87clientcontrol;

public class TR87ClientControlServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF getTR87ClientControlSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIFStub(portAddress, this);
    }

    public String getTR87ClientControlSPAdminServiceWSDDServiceName() {
        return "TR87ClientControlSPAdminService";
    }
}
