// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

/**
 * Extends no interface, whereas an Axis-generated service interface extends java.rmi.Remote.
 */
public interface E911ServiceProfileAdminIF {

    void addDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void addSystemProfile(com.nortelnetworks.ws.e911.E911SystemProfileDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfileNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfiles() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.UserNaturalKeyDO[] getAllUsersForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.E911SystemProfileDO getSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void modifySystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.e911.E911SystemProfileDO arg1) throws java.rmi.RemoteException;

    void removeAllDomainsFromSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfile(com.nortelnetworks.ws.e911.E911SystemProfileDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfileFromUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfilesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
