// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

public interface UserServiceAdminIF {

    void addServicesForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] getUserServices(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeServicesFromUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException;
}
