// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.videocollaboration;

/**
 * Each operation method passes its operation name, expected return class and arguments to
 * LoopbackStore.call and casts the result, where an Axis-generated stub would build a SOAP call to
 * its endpoint.
 */
public class VideoCollabAdminIFStub extends org.apache.axis.client.Stub implements VideoCollabAdminIF {

    public VideoCollabAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.genband.ws.videocollaboration.VideoCollabGroupNaturalKeyDO[] getGroups(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.videocollaboration.VideoCollabGroupNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getGroups", com.genband.ws.videocollaboration.VideoCollabGroupNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.genband.ws.videocollaboration.VideoCollabLocationNaturalKeyDO[] getLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.videocollaboration.VideoCollabLocationNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocations", com.genband.ws.videocollaboration.VideoCollabLocationNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.genband.ws.videocollaboration.VideoCollabUserProfileDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.videocollaboration.VideoCollabUserProfileDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserProfile", com.genband.ws.videocollaboration.VideoCollabUserProfileDO.class, new Object[] {arg0});
    }

    public com.genband.ws.videocollaboration.VideoCollabDomainDO getVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.videocollaboration.VideoCollabDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getVideoCollabDomainData", com.genband.ws.videocollaboration.VideoCollabDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabUserProfileDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUserProfile", void.class, new Object[] {arg0, arg1});
    }

    public void modifyVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyVideoCollabDomainData", void.class, new Object[] {arg0, arg1});
    }

    public void removeUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserProfile", void.class, new Object[] {arg0});
    }

    public void removeVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeVideoCollabDomainData", void.class, new Object[] {arg0});
    }

    public void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabUserProfileDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserProfile", void.class, new Object[] {arg0, arg1});
    }

    public void setVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setVideoCollabDomainData", void.class, new Object[] {arg0, arg1});
    }
}
