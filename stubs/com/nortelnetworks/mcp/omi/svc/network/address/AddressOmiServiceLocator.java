// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.network.address;

public class AddressOmiServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.mcp.omi.svc.network.address.AddressOmi getaddress(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.mcp.omi.svc.network.address.AddressOmiStub(portAddress, this);
    }
}
