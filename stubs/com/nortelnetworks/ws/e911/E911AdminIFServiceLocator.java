// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911AdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.e911.E911AdminIF getE911AdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.e911.E911AdminIFStub(portAddress, this);
    }

    public String getE911AdminServiceWSDDServiceName() {
        return "E911AdminService";
    }
}
