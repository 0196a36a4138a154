// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * Each method here skips what an Axis-generated stub method does: it neither checks cachedEndpoint
 * nor throws NoEndPointException, and sends no SOAP request. It hands its operation name, return
 * type and arguments to LoopbackStore.call instead.
 */
public class TrunkVoicemailServerAdminIFStub extends org.apache.axis.client.Stub implements TrunkVoicemailServerAdminIF {

    public TrunkVoicemailServerAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addTrunkVoicemailServer(com.nortelnetworks.ws.vm.TrunkVoicemailServerDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addTrunkVoicemailServer", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vm.TrunkVoicemailServerDO[] getAllTrunkVoicemailServers(com.nortelnetworks.ws.vm.TrunkTypeDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.TrunkVoicemailServerDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllTrunkVoicemailServers", com.nortelnetworks.ws.vm.TrunkVoicemailServerDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vm.TrunkVoicemailServerDO getTrunkVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.TrunkTypeDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.TrunkVoicemailServerDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getTrunkVoicemailServer", com.nortelnetworks.ws.vm.TrunkVoicemailServerDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyTrunkVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.TrunkVoicemailServerDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyTrunkVoicemailServer", void.class, new Object[] {arg0, arg1});
    }

    public void removeTrunkVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeTrunkVoicemailServer", void.class, new Object[] {arg0});
    }
}
