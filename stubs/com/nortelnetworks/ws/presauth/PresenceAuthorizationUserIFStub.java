// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presauth;

/**
 * Each method hands its name, result class and arguments to LoopbackStore.call, not a
 * WSDL2Java-style Axis Call at cachedEndpoint.
 */
public class PresenceAuthorizationUserIFStub extends org.apache.axis.client.Stub implements PresenceAuthorizationUserIF {

    public PresenceAuthorizationUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addBannedUser(com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addBannedUser", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO[] getBannedUsers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getBannedUsers", com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO[].class, new Object[] {});
    }

    public void removeBannedUser(com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeBannedUser", void.class, new Object[] {arg0});
    }
}
