// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public interface SLRLDAPAdminIF {

    com.nortelnetworks.ws.common.DomainNaturalKeyDO getDefaultLDAPDomain() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO getSLRLDAPConfig(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO getSLRLDAPInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO getSLRLDAPSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    boolean getSLRLDAPServerStatus(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeDefaultLDAPDomain() throws java.rmi.RemoteException;

    void removeSLRLDAPConfig(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSLRLDAPInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSLRLDAPSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setDefaultLDAPDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setSLRLDAPConfig(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO arg1) throws java.rmi.RemoteException;

    void setSLRLDAPInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO arg1) throws java.rmi.RemoteException;

    void setSLRLDAPSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO arg1) throws java.rmi.RemoteException;
}
