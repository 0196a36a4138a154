// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public interface LDAPAdminIF {

    void deleteLdapReport(com.nortelnetworks.ws.ldap.LDAPReportNKDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ldap.LDAPInfoDO getLdapInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO getLdapInfoInheritedParentID(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ldap.LDAPReportDO getLdapReport(com.nortelnetworks.ws.ldap.LDAPReportNKDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ldap.LDAPReportBasicDO[] getLdapReportNames(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ldap.LDAPSchemaDO getLdapSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ldap.LdapTimeBlockDO getLdapTimeBlock(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO getLdapUserDefaults(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ldap.LDAPQuerySearchDO[] queryLDAPData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPQueryDO arg1) throws java.rmi.RemoteException;

    void removeLdapInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeLdapSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeLdapTimeBlock(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeLdapUserDefaults(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setLdapInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPInfoDO arg1) throws java.rmi.RemoteException;

    void setLdapSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPSchemaDO arg1) throws java.rmi.RemoteException;

    void setLdapTimeBlock(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LdapTimeBlockDO arg1) throws java.rmi.RemoteException;

    void setLdapUserDefaults(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO arg1) throws java.rmi.RemoteException;

    void startLdapSyncNow(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void startLdapSyncSimulation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
