// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public interface SIPVoicemailServerAdminIF {

    void addSIPVoicemailServer(com.nortelnetworks.ws.vm.SIPVoicemailServerDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.SIPVoicemailServerDO[] getAllSIPVoicemailServers() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.SIPVoicemailServerDO getSIPVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifySIPVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.SIPVoicemailServerDO arg1) throws java.rmi.RemoteException;

    void removeSIPVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
