// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * Unlike generated JAX-RPC endpoint interfaces, this does not extend java.rmi.Remote.
 */
public interface LineVoicemailServerAdminIF {

    void addLineVoicemailServer(com.nortelnetworks.ws.vm.LineVoicemailServerDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.LineVoicemailServerDO[] getAllLineVoicemailServers() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.LineVoicemailServerDO getLineVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyLineVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.LineVoicemailServerDO arg1) throws java.rmi.RemoteException;

    void removeLineVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
