// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public interface PrefixVoicemailServerAdminIF {

    void addDomainsForPrefixVoiceMailServer(com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void addPrefixVoicemailServer(com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.PrefixVoicemailServerDO[] getAllPrefixVoicemailServers() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.PrefixVoicemailServerDO getPrefixVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyPrefixVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg1) throws java.rmi.RemoteException;

    void removeDomainsFromPrefixVoiceMailServer(com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void removePrefixVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
