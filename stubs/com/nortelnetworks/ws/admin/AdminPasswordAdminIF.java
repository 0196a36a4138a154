// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.admin;

public interface AdminPasswordAdminIF {

    void changeAdminPassword(com.nortelnetworks.ws.data.core.AdminNaturalKeyDO arg0, com.nortelnetworks.ws.admin.AdminPasswordDO arg1, com.nortelnetworks.ws.admin.AdminPasswordDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;
}
