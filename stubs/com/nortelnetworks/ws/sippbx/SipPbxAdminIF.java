// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.sippbx;

public interface SipPbxAdminIF {

    com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[] getExtensionUsersForSASipPbx(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO[] getSASipPbxNamesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void linkExtensionUsersToSASipPbx(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO arg1, com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[] arg2) throws java.rmi.RemoteException;

    void removeExtensionUsersFromSASipPbx(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO arg1, com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO[] arg2) throws java.rmi.RemoteException;
}
