// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

/**
 * Each operation goes to LoopbackStore.call with its name, return type and arguments, where a
 * generated Axis stub would send a SOAP request to the endpoint.
 */
public class UserTimeMgrStub extends org.apache.axis.client.Stub implements UserTimeMgr {

    public UserTimeMgrStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addTimeBlockGroup(java.lang.String arg0, com.nortelnetworks.ims.sopi.TimeBlockGroup arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addTimeBlockGroup", void.class, new Object[] {arg0, arg1});
    }

    public void addTimeBlockGroups(java.lang.String arg0, com.nortelnetworks.ims.sopi.TimeBlockGroup[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addTimeBlockGroups", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ims.sopi.TimeBlockGroup getTimeBlockGroupByName(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.sopi.TimeBlockGroup) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getTimeBlockGroupByName", com.nortelnetworks.ims.sopi.TimeBlockGroup.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ims.sopi.TimeBlockGroup[] getTimeBlockGroupsByUser(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.sopi.TimeBlockGroup[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getTimeBlockGroupsByUser", com.nortelnetworks.ims.sopi.TimeBlockGroup[].class, new Object[] {arg0});
    }

    public void modifyTimeBlockGroup(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ims.sopi.TimeBlockGroup arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyTimeBlockGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeTimeBlockGroup(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeTimeBlockGroup", void.class, new Object[] {arg0, arg1});
    }

    public void removeTimeBlockGroups(java.lang.String arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeTimeBlockGroups", void.class, new Object[] {arg0});
    }
}
