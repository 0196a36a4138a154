// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.webcollaboration;

/**
 * Unlike a JAX-RPC service endpoint interface, which extends java.rmi.Remote, this one extends
 * nothing, though each method still declares RemoteException.
 */
public interface WebCollabAdminIF {

    com.genband.ws.webcollaboration.WebCollabGroupNaturalKeyDO[] getGroups(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.genband.ws.webcollaboration.WebCollabLocationNaturalKeyDO[] getLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.genband.ws.webcollaboration.WebCollabUserProfileDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    com.genband.ws.webcollaboration.WebCollabDomainDataDO getWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void modifyUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabUserProfileDO arg1) throws java.rmi.RemoteException;

    void modifyWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabDomainDataDO arg1) throws java.rmi.RemoteException;

    void removeUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabUserProfileDO arg1) throws java.rmi.RemoteException;

    void setWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabDomainDataDO arg1) throws java.rmi.RemoteException;
}
