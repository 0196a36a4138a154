// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public interface PresenceAdminIF {

    void addPresenceBannedSubscriber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO[] getPresenceBannedSubscribersByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.presence.PresenceDomainDO getPresenceDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removePresenceBannedSubscriber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.BannedSubscriberNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setPresenceDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.presence.PresenceDomainDO arg1) throws java.rmi.RemoteException;
}
