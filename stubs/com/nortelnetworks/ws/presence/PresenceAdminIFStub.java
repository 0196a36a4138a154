// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

/**
 * Each method hands its name, result class and arguments to LoopbackStore.call, not a
 * WSDL2Java-style Axis Call at cachedEndpoint.
 */
public class PresenceAdminIFStub extends org.apache.axis.client.Stub implements PresenceAdminIF {

    public PresenceAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addPresenceBannedSubscriber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPresenceBannedSubscriber", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO[] getPresenceBannedSubscribersByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPresenceBannedSubscribersByDomain", com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.presence.PresenceDomainDO getPresenceDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.presence.PresenceDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPresenceDomainData", com.nortelnetworks.ws.presence.PresenceDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removePresenceBannedSubscriber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.BannedSubscriberNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removePresenceBannedSubscriber", void.class, new Object[] {arg0, arg1});
    }

    public void setPresenceDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.presence.PresenceDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setPresenceDomainData", void.class, new Object[] {arg0, arg1});
    }
}
