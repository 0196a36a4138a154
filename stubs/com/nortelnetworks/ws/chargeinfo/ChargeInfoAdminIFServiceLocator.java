// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.chargeinfo;

public class ChargeInfoAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIF getChargeInfoAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIFStub(portAddress, this);
    }

    public String getChargeInfoAdminServiceWSDDServiceName() {
        return "ChargeInfoAdminService";
    }
}
