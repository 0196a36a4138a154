// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.iprestriction;

public interface IPRestrictionAdminIF {

    com.nortelnetworks.ws.iprestriction.IPRestrictionDO getUserIPRestriction(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeUserIPRestriction(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setUserIPRestriction(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.iprestriction.IPRestrictionDO arg1) throws java.rmi.RemoteException;
}
