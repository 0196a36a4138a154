// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public interface LDAPSyncFilterCriteriaAdminIF {

    com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaDO getLdapSyncFilterCriteria(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeLdapSyncFilterCriteria(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setLDAPSyncFilterCriteria(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaDO arg1) throws java.rmi.RemoteException;
}
