// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domain;

public interface DomainAdminIF {

    void addRootDomain(com.nortelnetworks.ws.domain.DomainDO arg0) throws java.rmi.RemoteException;

    void addSubDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.domain.DomainDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllChildrenDomainNames(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainWithParentNaturalKeyDO[] getAllDomainNamesWithParentNamesForAdmin() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllRootDomainNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] getAssignedDomainAliases() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.domain.DomainDO getDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] getDomainAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.domain.DomainDO getRootDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getServiceProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, java.lang.String arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.domain.DomainDO arg1) throws java.rmi.RemoteException;

    void removeDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setDomainAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
