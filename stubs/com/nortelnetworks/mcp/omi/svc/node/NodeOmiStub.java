// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.node;

public class NodeOmiStub extends org.apache.axis.client.Stub implements NodeOmi {

    /**
     * Unlike a WSDL2Java-generated constructor, no serializers or type mappings are registered on
     * the service; only the endpoint and service are stored, with a plain Service for null.
     */
    public NodeOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * These methods skip the generated NoEndPointException check and build no Axis Call, handing
     * each operation name and arguments to LoopbackStore.call.
     */
    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult addNode(com.nortelnetworks.mcp.omi.data.network.NodeData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "addNode", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult deleteNode(com.nortelnetworks.mcp.omi.data.network.NodeNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "deleteNode", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.network.NodeData[] getNodeList() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.network.NodeData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getNodeList", com.nortelnetworks.mcp.omi.data.network.NodeData[].class, new Object[] {});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult updateNode(com.nortelnetworks.mcp.omi.data.network.NodeData arg0, com.nortelnetworks.mcp.omi.data.network.NodeNaturalKey arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "updateNode", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0, arg1});
    }
}
