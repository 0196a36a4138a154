// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.miscgroup;

/**
 * Unlike a generated Axis stub, each operation here skips the endpoint check and the SOAP call,
 * and passes its name, return class and arguments to LoopbackStore.call instead.
 */
public class MiscGroupAdminIFStub extends org.apache.axis.client.Stub implements MiscGroupAdminIF {

    public MiscGroupAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.miscgroup.MiscGroupDO[] getAllMiscGroupsForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.miscgroup.MiscGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMiscGroupsForDomain", com.nortelnetworks.ws.miscgroup.MiscGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeUserFromAllMiscGroups(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserFromAllMiscGroups", void.class, new Object[] {arg0});
    }

    public void setMiscGroupsForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMiscGroupsForUser", void.class, new Object[] {arg0, arg1});
    }
}
