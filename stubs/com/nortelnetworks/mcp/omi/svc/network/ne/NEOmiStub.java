// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.network.ne;

public class NEOmiStub extends org.apache.axis.client.Stub implements NEOmi {

    public NEOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike a WSDL2Java-generated stub, there is no null-endpoint check and no Axis Call;
     * LoopbackStore.call supplies the array.
     */
    public com.nortelnetworks.mcp.omi.data.network.SessMgrData[] getSessMgrs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.network.SessMgrData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSessMgrs", com.nortelnetworks.mcp.omi.data.network.SessMgrData[].class, new Object[] {});
    }
}
