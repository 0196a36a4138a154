// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cug;

/**
 * Unlike an Axis-generated stub, no method here checks for a null cachedEndpoint or sends a SOAP
 * call. Each one passes its operation name, return class and arguments to LoopbackStore.call.
 */
public class CUGAdminIFStub extends org.apache.axis.client.Stub implements CUGAdminIF {

    /**
     * Unlike the Axis-generated constructor, this registers no serializers for the data objects.
     * It only keeps the endpoint and the service, or a new Service when none is given.
     */
    public CUGAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.cug.CUGGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addCUG", void.class, new Object[] {arg0, arg1});
    }

    public void addUserToCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.UserNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addUserToCUG", void.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.cug.CUGGroupDO getCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cug.CUGGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCUG", com.nortelnetworks.ws.cug.CUGGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.cug.CUGUserPropertyDO getCUGUserProperty(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.UserNaturalKeyDO arg2) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cug.CUGUserPropertyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCUGUserProperty", com.nortelnetworks.ws.cug.CUGUserPropertyDO.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[] getCUGsByDomainName(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCUGsByDomainName", com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.group.GroupNaturalKeyDO getDefaultCUGForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.group.GroupNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDefaultCUGForUser", com.nortelnetworks.ws.data.group.GroupNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[] getUserCugGroups(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserCugGroups", com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.cug.CUGGroupDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyCUG", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void modifyCUGUser(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.cug.CUGUserDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyCUGUser", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCUG", void.class, new Object[] {arg0, arg1});
    }
}
