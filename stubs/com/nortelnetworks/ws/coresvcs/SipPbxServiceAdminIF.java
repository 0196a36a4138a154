// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

public interface SipPbxServiceAdminIF {

    void addServicesForSipPbx(com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] getSipPbxServices(com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeServicesFromSipPbx(com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException;
}
