// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.version;

public class VersionOmiStub extends org.apache.axis.client.Stub implements VersionOmi {

    public VersionOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike WSDL2Java-generated stubs, neither version method checks the endpoint or builds an
     * Axis Call; LoopbackStore.call supplies each string.
     */
    public java.lang.String getOMIVersion() throws java.rmi.RemoteException {
        return (java.lang.String) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getOMIVersion", java.lang.String.class, new Object[] {});
    }

    public java.lang.String getVersionString() throws java.rmi.RemoteException {
        return (java.lang.String) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getVersionString", java.lang.String.class, new Object[] {});
    }
}
