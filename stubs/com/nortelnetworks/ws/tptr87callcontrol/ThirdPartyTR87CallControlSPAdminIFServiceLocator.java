// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.tptr87callcontrol;

public class ThirdPartyTR87CallControlSPAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF getThirdPartyTR87CallControlSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIFStub(portAddress, this);
    }

    public String getThirdPartyTR87CallControlSPAdminServiceWSDDServiceName() {
        return "ThirdPartyTR87CallControlSPAdminService";
    }
}
