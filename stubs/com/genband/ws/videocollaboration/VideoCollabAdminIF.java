// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.videocollaboration;

/**
 * Unlike a JAX-RPC service endpoint interface, which extends java.rmi.Remote, this one extends
 * nothing, though each method still declares RemoteException.
 */
public interface VideoCollabAdminIF {

    com.genband.ws.videocollaboration.VideoCollabGroupNaturalKeyDO[] getGroups(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.genband.ws.videocollaboration.VideoCollabLocationNaturalKeyDO[] getLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.genband.ws.videocollaboration.VideoCollabUserProfileDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.genband.ws.videocollaboration.VideoCollabDomainDO getVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabUserProfileDO arg1) throws java.rmi.RemoteException;

    void modifyVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabDomainDO arg1) throws java.rmi.RemoteException;

    void removeUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabUserProfileDO arg1) throws java.rmi.RemoteException;

    void setVideoCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.videocollaboration.VideoCollabDomainDO arg1) throws java.rmi.RemoteException;
}
