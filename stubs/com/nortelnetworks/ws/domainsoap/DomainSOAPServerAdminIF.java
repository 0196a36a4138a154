// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainsoap;

public interface DomainSOAPServerAdminIF {

    com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO getDomainSOAPServerData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setDomainSOAPServerData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO arg1) throws java.rmi.RemoteException;
}
