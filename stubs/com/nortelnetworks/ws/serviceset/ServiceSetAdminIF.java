// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.serviceset;

public interface ServiceSetAdminIF {

    com.nortelnetworks.ws.serviceset.ServiceSetDO[] getAllServiceSetsInDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;
}
