// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

/**
 * Operations go through LoopbackStore.call instead of an Axis Call sent to the endpoint.
 */
public class UserSearchAdminIFStub extends org.apache.axis.client.Stub implements UserSearchAdminIF {

    public UserSearchAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.user.UserDO[] getUsersByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.StartStopDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.user.UserDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUsersByDomain", com.nortelnetworks.ws.user.UserDO[].class, new Object[] {arg0, arg1});
    }
}
