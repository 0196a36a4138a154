// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.sipprofile;

public class SIPProfileOmiStub extends org.apache.axis.client.Stub implements SIPProfileOmi {

    public SIPProfileOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public java.lang.String[] getProfileNames() throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getProfileNames", java.lang.String[].class, new Object[] {});
    }
}
