// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public interface UserVoicemailServerAdminIF {

    com.nortelnetworks.ws.common.UserNaturalKeyDO[] getUsersForVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.UserVoicemailDO getUsersVoicemailServer(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setUsersVoicemailServer(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.vm.UserVoicemailDO arg1) throws java.rmi.RemoteException;
}
