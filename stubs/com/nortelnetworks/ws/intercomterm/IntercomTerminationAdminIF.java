// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.intercomterm;

/**
 * Axis-generated service interfaces extend java.rmi.Remote, while this one extends no interface,
 * so it is not a Remote type.
 */
public interface IntercomTerminationAdminIF {

    void addDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void addIPLAddress(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.intercomterm.IPLAddressNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void addSystemProfile(com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfileNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.UserNaturalKeyDO[] getAllUsersForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.intercomterm.IPLDO getIPL(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.intercomterm.IntercomTermDO getIntercomTerminationDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO getSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifySystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO arg1) throws java.rmi.RemoteException;

    void removeDomainFromSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfilesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setIPL(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.intercomterm.IPLDO arg1) throws java.rmi.RemoteException;

    void setIntercomTerminationDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.intercomterm.IntercomTermDO arg1) throws java.rmi.RemoteException;

    void setSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
