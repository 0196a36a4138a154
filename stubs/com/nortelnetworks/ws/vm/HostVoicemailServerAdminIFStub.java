// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * Operations go to LoopbackStore.call rather than to a SOAP Call on the endpoint. The constructor
 * also registers no type mappings, as Axis-generated stubs do.
 */
public class HostVoicemailServerAdminIFStub extends org.apache.axis.client.Stub implements HostVoicemailServerAdminIF {

    public HostVoicemailServerAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addVoicemailServerHost(com.nortelnetworks.ws.vm.VMHostDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addVoicemailServerHost", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vm.VMHostDO[] getAllVoicemailServerHosts() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.VMHostDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllVoicemailServerHosts", com.nortelnetworks.ws.vm.VMHostDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.vm.VMHostDO getVoicemailServerHost(com.nortelnetworks.ws.vm.HostNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.VMHostDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getVoicemailServerHost", com.nortelnetworks.ws.vm.VMHostDO.class, new Object[] {arg0});
    }

    public void modifyVoicemailServerHost(com.nortelnetworks.ws.vm.HostNaturalKeyDO arg0, com.nortelnetworks.ws.vm.VMHostDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyVoicemailServerHost", void.class, new Object[] {arg0, arg1});
    }

    public void removeVoicemailServerHost(com.nortelnetworks.ws.vm.HostNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeVoicemailServerHost", void.class, new Object[] {arg0});
    }
}
