// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * Each method here skips what an Axis-generated stub method does: it neither checks cachedEndpoint
 * and throws NoEndPointException when that is null, nor builds an Axis Call and sends a SOAP
 * request. Instead it passes the stub, the operation name, the expected return type and the
 * arguments to LoopbackStore.call.
 */
public class PrefixVoicemailServerAdminIFStub extends org.apache.axis.client.Stub implements PrefixVoicemailServerAdminIF {

    public PrefixVoicemailServerAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addDomainsForPrefixVoiceMailServer(com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addDomainsForPrefixVoiceMailServer", void.class, new Object[] {arg0, arg1});
    }

    public void addPrefixVoicemailServer(com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPrefixVoicemailServer", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vm.PrefixVoicemailServerDO[] getAllPrefixVoicemailServers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.PrefixVoicemailServerDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPrefixVoicemailServers", com.nortelnetworks.ws.vm.PrefixVoicemailServerDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.vm.PrefixVoicemailServerDO getPrefixVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.PrefixVoicemailServerDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPrefixVoicemailServer", com.nortelnetworks.ws.vm.PrefixVoicemailServerDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyPrefixVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyPrefixVoicemailServer", void.class, new Object[] {arg0, arg1});
    }

    public void removeDomainsFromPrefixVoiceMailServer(com.nortelnetworks.ws.vm.PrefixVoicemailServerDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDomainsFromPrefixVoiceMailServer", void.class, new Object[] {arg0, arg1});
    }

    public void removePrefixVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removePrefixVoicemailServer", void.class, new Object[] {arg0});
    }
}
