// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.interopprofile;

/**
 * Calls go to LoopbackStore.call, not over SOAP as in a generated Axis stub.
 */
public class InteropProfileAdminIFStub extends org.apache.axis.client.Stub implements InteropProfileAdminIF {

    public InteropProfileAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.interopprofile.InteropProfileDO[] getAllInteropProfiles() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.interopprofile.InteropProfileDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllInteropProfiles", com.nortelnetworks.ws.interopprofile.InteropProfileDO[].class, new Object[] {});
    }
}
