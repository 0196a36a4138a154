// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * Each method here skips what an Axis-generated stub method does: it neither checks cachedEndpoint
 * nor throws NoEndPointException, and sends no SOAP request. It hands its operation name, return
 * type and arguments to LoopbackStore.call instead.
 */
public class SIPVoicemailServerAdminIFStub extends org.apache.axis.client.Stub implements SIPVoicemailServerAdminIF {

    public SIPVoicemailServerAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addSIPVoicemailServer(com.nortelnetworks.ws.vm.SIPVoicemailServerDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSIPVoicemailServer", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vm.SIPVoicemailServerDO[] getAllSIPVoicemailServers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.SIPVoicemailServerDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSIPVoicemailServers", com.nortelnetworks.ws.vm.SIPVoicemailServerDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.vm.SIPVoicemailServerDO getSIPVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.SIPVoicemailServerDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSIPVoicemailServer", com.nortelnetworks.ws.vm.SIPVoicemailServerDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifySIPVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.SIPVoicemailServerDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifySIPVoicemailServer", void.class, new Object[] {arg0, arg1});
    }

    public void removeSIPVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSIPVoicemailServer", void.class, new Object[] {arg0});
    }
}
