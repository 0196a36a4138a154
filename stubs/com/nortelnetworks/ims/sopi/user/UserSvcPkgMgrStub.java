// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi.user;

public class UserSvcPkgMgrStub extends org.apache.axis.client.Stub implements UserSvcPkgMgr {

    public UserSvcPkgMgrStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * The result comes from LoopbackStore.call, cast, not from a SOAP reply.
     */
    public com.nortelnetworks.ims.sopi.ServicePackage getUserServicePackage(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.sopi.ServicePackage) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserServicePackage", com.nortelnetworks.ims.sopi.ServicePackage.class, new Object[] {arg0});
    }
}
