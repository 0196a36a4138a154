// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.network.address;

public class AddressOmiStub extends org.apache.axis.client.Stub implements AddressOmi {

    /**
     * Unlike a WSDL2Java-generated constructor, this registers no serializers or type mappings for
     * the data classes; it only stores the endpoint and the service, using a plain Service for
     * null as the generated one does.
     */
    public AddressOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * No method here throws NoEndPointException when cachedEndpoint is null, as generated stubs
     * do, or builds an Axis Call; each passes the operation name, result class and arguments to
     * LoopbackStore.call.
     */
    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult addAddress(com.nortelnetworks.mcp.omi.data.network.AddressData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "addAddress", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult deleteAddress(com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "deleteAddress", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.network.AddressData getAddress(com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.network.AddressData) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAddress", com.nortelnetworks.mcp.omi.data.network.AddressData.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult updateAddress(com.nortelnetworks.mcp.omi.data.network.AddressData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "updateAddress", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }
}
