// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class MCPIPortTypeStub extends org.apache.axis.client.Stub implements MCPIPortType {

    public MCPIPortTypeStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike an Axis-generated stub, no operation here throws NoEndPointException on a null
     * cachedEndpoint; each goes to LoopbackStore.call instead of building an Axis Call.
     */
    public java.lang.Object addMailbox(com.unisys.www.MCPI.AddMailboxRequest arg0) throws java.rmi.RemoteException {
        return com.nortelnetworks.ws.common.LoopbackStore.call(this, "addMailbox", java.lang.Object.class, new Object[] {arg0});
    }

    public java.lang.Object ceaseMailbox(com.unisys.www.MCPI.CeaseMailboxRequest arg0) throws java.rmi.RemoteException {
        return com.nortelnetworks.ws.common.LoopbackStore.call(this, "ceaseMailbox", java.lang.Object.class, new Object[] {arg0});
    }

    public java.lang.Object queryMailbox(com.unisys.www.MCPI.QueryMailboxRequest arg0) throws java.rmi.RemoteException {
        return com.nortelnetworks.ws.common.LoopbackStore.call(this, "queryMailbox", java.lang.Object.class, new Object[] {arg0});
    }

    public java.lang.Object updateMailbox(com.unisys.www.MCPI.UpdateMailboxRequest arg0) throws java.rmi.RemoteException {
        return com.nortelnetworks.ws.common.LoopbackStore.call(this, "updateMailbox", java.lang.Object.class, new Object[] {arg0});
    }
}
