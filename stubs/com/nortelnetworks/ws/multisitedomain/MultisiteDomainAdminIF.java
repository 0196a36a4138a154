// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.multisitedomain;

public interface MultisiteDomainAdminIF {

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllMultisiteDomains() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllMultisiteDomainsWithCoreSvcProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO getDomainMultisite(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setDomainMultisite(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO arg1) throws java.rmi.RemoteException;

    void unsetDomainMultisite(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
