// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * No SOAP Call is built here: each operation forwards its name, expected result class and
 * arguments to LoopbackStore.call. The constructor also skips the type-mapping setup of
 * Axis-generated stubs.
 */
public class LineVoicemailServerAdminIFStub extends org.apache.axis.client.Stub implements LineVoicemailServerAdminIF {

    public LineVoicemailServerAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addLineVoicemailServer(com.nortelnetworks.ws.vm.LineVoicemailServerDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addLineVoicemailServer", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vm.LineVoicemailServerDO[] getAllLineVoicemailServers() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.LineVoicemailServerDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllLineVoicemailServers", com.nortelnetworks.ws.vm.LineVoicemailServerDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.vm.LineVoicemailServerDO getLineVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.LineVoicemailServerDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLineVoicemailServer", com.nortelnetworks.ws.vm.LineVoicemailServerDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyLineVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0, com.nortelnetworks.ws.vm.LineVoicemailServerDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyLineVoicemailServer", void.class, new Object[] {arg0, arg1});
    }

    public void removeLineVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLineVoicemailServer", void.class, new Object[] {arg0});
    }
}
