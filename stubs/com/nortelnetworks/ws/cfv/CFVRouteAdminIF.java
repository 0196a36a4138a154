// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cfv;

public interface CFVRouteAdminIF {

    com.nortelnetworks.ws.cfv.CFVRouteDO getCFVRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setCFVRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.cfv.CFVRouteDO arg1) throws java.rmi.RemoteException;
}
