// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.speeddial;

public class SpeedDialAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.speeddial.SpeedDialAdminIF getSpeedDialAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.speeddial.SpeedDialAdminIFStub(portAddress, this);
    }

    public String getSpeedDialAdminServiceWSDDServiceName() {
        return "SpeedDialAdminService";
    }
}
