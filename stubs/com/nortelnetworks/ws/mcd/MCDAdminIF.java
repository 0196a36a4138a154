// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mcd;

public interface MCDAdminIF {

    com.nortelnetworks.ws.mcd.MCDDomainDO getDomainMCDData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setDomainMCDData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mcd.MCDDomainDO arg1) throws java.rmi.RemoteException;
}
