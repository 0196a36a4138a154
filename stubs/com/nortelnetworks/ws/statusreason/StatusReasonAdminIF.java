// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.statusreason;

public interface StatusReasonAdminIF {

    com.nortelnetworks.ws.data.core.StatusNaturalKeyDO[] getAllStatusNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.core.StatusReasonNKDO[] getStatusReasonsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.StatusNaturalKeyDO arg1) throws java.rmi.RemoteException;
}
