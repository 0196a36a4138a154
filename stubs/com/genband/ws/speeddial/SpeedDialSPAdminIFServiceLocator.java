// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.speeddial;

public class SpeedDialSPAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.speeddial.SpeedDialSPAdminIF getSpeedDialSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.speeddial.SpeedDialSPAdminIFStub(portAddress, this);
    }

    public String getSpeedDialSPAdminServiceWSDDServiceName() {
        return "SpeedDialSPAdminService";
    }
}
