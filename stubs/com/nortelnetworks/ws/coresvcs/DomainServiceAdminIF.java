// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

public interface DomainServiceAdminIF {

    com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] getDomainServices(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeAllServicesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setServicesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO[] arg1, com.nortelnetworks.ws.common.ServiceNaturalKeyDO[] arg2) throws java.rmi.RemoteException;
}
