// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.network.ne;

public class NEOmiServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.mcp.omi.svc.network.ne.NEOmi getNE(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.mcp.omi.svc.network.ne.NEOmiStub(portAddress, this);
    }
}
