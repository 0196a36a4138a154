// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cs2000gic;

public class CS2000GICServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF getCS2000GICSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCS2000GICSPAdminServiceWSDDServiceName() {
        return "CS2000GICSPAdminService";
    }
}
