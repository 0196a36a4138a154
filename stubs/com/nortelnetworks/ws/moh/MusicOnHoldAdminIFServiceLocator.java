// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.moh;

public class MusicOnHoldAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.moh.MusicOnHoldAdminIF getMusicOnHoldAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.moh.MusicOnHoldAdminIFStub(portAddress, this);
    }

    public String getMusicOnHoldAdminServiceWSDDServiceName() {
        return "MusicOnHoldAdminService";
    }
}
