// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobExtnFeatureXLAAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIF getMobExtnFeatureXLAAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIFStub(portAddress, this);
    }

    public String getMobExtnFeatureXLAAdminServiceWSDDServiceName() {
        return "MobExtnFeatureXLAAdminService";
    }
}
