// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobExtnSystemFeatureXLAAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIF getMobExtnSystemFeatureXLAAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIFStub(portAddress, this);
    }

    public String getMobExtnSystemFeatureXLAAdminServiceWSDDServiceName() {
        return "MobExtnSystemFeatureXLAAdminService";
    }
}
