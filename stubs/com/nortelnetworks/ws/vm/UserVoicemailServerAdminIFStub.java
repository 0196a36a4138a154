// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

/**
 * Unlike an Axis-generated stub, no method here checks cachedEndpoint or sends a SOAP request.
 * Each passes its operation name, return type and arguments to LoopbackStore.call.
 */
public class UserVoicemailServerAdminIFStub extends org.apache.axis.client.Stub implements UserVoicemailServerAdminIF {

    public UserVoicemailServerAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.common.UserNaturalKeyDO[] getUsersForVoicemailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.UserNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUsersForVoicemailServer", com.nortelnetworks.ws.common.UserNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vm.UserVoicemailDO getUsersVoicemailServer(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vm.UserVoicemailDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUsersVoicemailServer", com.nortelnetworks.ws.vm.UserVoicemailDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setUsersVoicemailServer(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.vm.UserVoicemailDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUsersVoicemailServer", void.class, new Object[] {arg0, arg1});
    }
}
