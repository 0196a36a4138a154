// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

/**
 * Unlike a generated Axis stub, which sends a SOAP request to cachedEndpoint, this stub passes
 * each operation's name and arguments to LoopbackStore.call.
 */
public class PresenceServiceProfileUserIFStub extends org.apache.axis.client.Stub implements PresenceServiceProfileUserIF {

    public PresenceServiceProfileUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.presence.PresenceUserSystemProfileDO getSystemProfileForUser() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.presence.PresenceUserSystemProfileDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemProfileForUser", com.nortelnetworks.ws.presence.PresenceUserSystemProfileDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.presence.PresenceUserProfileDO getUserProfile() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.presence.PresenceUserProfileDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserProfile", com.nortelnetworks.ws.presence.PresenceUserProfileDO.class, new Object[] {});
    }

    public void setUserProfile(com.nortelnetworks.ws.presence.PresenceUserProfileDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserProfile", void.class, new Object[] {arg0});
    }
}
