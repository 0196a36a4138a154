// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.wakeup;

public class WakeUpCallAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.wakeup.WakeUpCallAdminIF getWakeUpCallAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.wakeup.WakeUpCallAdminIFStub(portAddress, this);
    }

    public String getWakeUpCallAdminServiceWSDDServiceName() {
        return "WakeUpCallAdminService";
    }
}
