// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.callserver;

public class CallServerOmiStub extends org.apache.axis.client.Stub implements CallServerOmi {

    public CallServerOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike a WSDL2Java-generated stub, there is no null-endpoint check and no Axis Call here;
     * the result comes from LoopbackStore.call.
     */
    public com.nortelnetworks.mcp.omi.data.callserver.CallServerData[] getCallServerList() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.callserver.CallServerData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallServerList", com.nortelnetworks.mcp.omi.data.callserver.CallServerData[].class, new Object[] {});
    }
}
