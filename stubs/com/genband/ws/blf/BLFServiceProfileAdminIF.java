// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.blf;

public interface BLFServiceProfileAdminIF {

    void addSystemProfile(com.genband.ws.blf.BLFSystemProfileDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.NaturalKeyDO[] getAllSystemProfiles() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.NaturalKeyDO[] getAllSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.NaturalKeyDO[] getAllUsersForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.genband.ws.blf.BLFSystemProfileDO getSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void modifySystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.genband.ws.blf.BLFSystemProfileDO arg1) throws java.rmi.RemoteException;

    void removeAllDomainsFromSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfilesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
