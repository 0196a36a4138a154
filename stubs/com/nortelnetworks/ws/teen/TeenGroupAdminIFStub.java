// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.teen;

/**
 * Each operation, including the void ones, passes its name, return class and argument array to
 * LoopbackStore.call instead of sending a SOAP request through an Axis Call.
 */
public class TeenGroupAdminIFStub extends org.apache.axis.client.Stub implements TeenGroupAdminIF {

    public TeenGroupAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * No method checks cachedEndpoint for null. A generated Axis stub throws NoEndPointException
     * in that case.
     */
    public void addTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addTeenGroup", void.class, new Object[] {arg0, arg1});
    }

    public void assignTeenGroupToUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "assignTeenGroupToUser", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO[] getAllTeenGroupNamesByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllTeenGroupNamesByDomain", com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.teen.TeenGroupDO[] getAllTeenGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.StartStopDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.teen.TeenGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllTeenGroupsByDomain", com.nortelnetworks.ws.teen.TeenGroupDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.teen.TeenGroupDO getTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.teen.TeenGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getTeenGroup", com.nortelnetworks.ws.teen.TeenGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.teen.TeenGroupDO getTeenGroupByUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.teen.TeenGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getTeenGroupByUser", com.nortelnetworks.ws.teen.TeenGroupDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1, com.nortelnetworks.ws.teen.TeenGroupDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyTeenGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeTeenGroup", void.class, new Object[] {arg0, arg1});
    }

    public void removeUserFromTeenGroup(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserFromTeenGroup", void.class, new Object[] {arg0});
    }
}
