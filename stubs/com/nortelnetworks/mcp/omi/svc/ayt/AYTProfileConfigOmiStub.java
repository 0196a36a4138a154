// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.ayt;

public class AYTProfileConfigOmiStub extends org.apache.axis.client.Stub implements AYTProfileConfigOmi {

    public AYTProfileConfigOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike a WSDL2Java-generated stub, this never throws NoEndPointException for a null endpoint
     * or builds an Axis Call; LoopbackStore.call supplies the result.
     */
    public com.nortelnetworks.mcp.omi.data.ayt.AYTProfileData[] getAYTProfileList() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.ayt.AYTProfileData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAYTProfileList", com.nortelnetworks.mcp.omi.data.ayt.AYTProfileData[].class, new Object[] {});
    }
}
