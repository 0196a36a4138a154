// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

public interface SystemServiceAdminIF {

    com.nortelnetworks.ws.coresvcs.SystemServiceDO[] getAllSystemServices() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;
}
