// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainisn;

public interface DomainISNAdminIF {

    void addDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1, com.nortelnetworks.ws.domainisn.DomainISNPasswordDO arg2, com.nortelnetworks.ws.domainisn.DomainISNDO arg3) throws java.rmi.RemoteException;

    void changeDomainISNPassword(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1, com.nortelnetworks.ws.domainisn.DomainISNUserNaturalKeyDO arg2, com.nortelnetworks.ws.domainisn.DomainISNPasswordDO arg3) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.domainisn.DomainISNDO getDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1, com.nortelnetworks.ws.domainisn.DomainISNDO arg2) throws java.rmi.RemoteException;

    void removeDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1) throws java.rmi.RemoteException;
}
