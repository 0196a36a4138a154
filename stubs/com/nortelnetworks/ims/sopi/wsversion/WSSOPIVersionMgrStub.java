// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi.wsversion;

/**
 * Both lookups go to LoopbackStore.call instead of a SOAP request to the endpoint.
 */
public class WSSOPIVersionMgrStub extends org.apache.axis.client.Stub implements WSSOPIVersionMgr {

    public WSSOPIVersionMgrStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public java.lang.String getCurrentVersion(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        return (java.lang.String) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCurrentVersion", java.lang.String.class, new Object[] {arg0, arg1});
    }

    public java.lang.String[] getSupportedVersions(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSupportedVersions", java.lang.String[].class, new Object[] {arg0, arg1});
    }
}
