// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public interface TrunkVoicemailServerAdminIF {

    void addTrunkVoicemailServer(com.nortelnetworks.ws.vm.TrunkVoicemailServerDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.TrunkVoicemailServerDO[] getAllTrunkVoicemailServers(com.nortelnetworks.ws.vm.TrunkTypeDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.TrunkVoicemailServerDO getTrunkVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.TrunkTypeDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyTrunkVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.TrunkVoicemailServerDO arg1) throws java.rmi.RemoteException;

    void removeTrunkVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
