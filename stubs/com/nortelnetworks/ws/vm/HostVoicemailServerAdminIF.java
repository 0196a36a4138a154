// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * Does not extend java.rmi.Remote, unlike generated JAX-RPC interfaces.
 */
public interface HostVoicemailServerAdminIF {

    void addVoicemailServerHost(com.nortelnetworks.ws.vm.VMHostDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.VMHostDO[] getAllVoicemailServerHosts() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vm.VMHostDO getVoicemailServerHost(com.nortelnetworks.ws.vm.HostNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void modifyVoicemailServerHost(com.nortelnetworks.ws.vm.HostNaturalKeyDO arg0, com.nortelnetworks.ws.vm.VMHostDO arg1) throws java.rmi.RemoteException;

    void removeVoicemailServerHost(com.nortelnetworks.ws.vm.HostNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
