// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.authcodes;

public interface AuthCodesAdminIF {

    void addAuthCode(com.nortelnetworks.ws.authcodes.AuthCodeDO arg0) throws java.rmi.RemoteException;

    void addDomainsForSystemProfile(com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void addSystemProfile(com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO[] getAllAuthCodeNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfileNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.UserNaturalKeyDO[] getAllUsersForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO getSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyAuthCode(com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO arg0, com.nortelnetworks.ws.authcodes.AuthCodeDO arg1) throws java.rmi.RemoteException;

    void modifySystemProfile(com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO arg0, com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO arg1) throws java.rmi.RemoteException;

    void removeAuthCode(com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSystemProfilesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
