// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.webcollaboration;

/**
 * Answers each WebCollabAdminIF call from com.nortelnetworks.ws.common.LoopbackStore by operation
 * name and arguments, where a generated Axis stub would send a SOAP request to its endpoint.
 */
public class WebCollabAdminIFStub extends org.apache.axis.client.Stub implements WebCollabAdminIF {

    /**
     * A generated Axis stub constructor also registers type mappings for its data objects; this
     * one only records the endpoint and the service, making a new Service when given null.
     */
    public WebCollabAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.genband.ws.webcollaboration.WebCollabGroupNaturalKeyDO[] getGroups(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.webcollaboration.WebCollabGroupNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getGroups", com.genband.ws.webcollaboration.WebCollabGroupNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.genband.ws.webcollaboration.WebCollabLocationNaturalKeyDO[] getLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.webcollaboration.WebCollabLocationNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocations", com.genband.ws.webcollaboration.WebCollabLocationNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.genband.ws.webcollaboration.WebCollabUserProfileDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.webcollaboration.WebCollabUserProfileDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserProfile", com.genband.ws.webcollaboration.WebCollabUserProfileDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public com.genband.ws.webcollaboration.WebCollabDomainDataDO getWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.genband.ws.webcollaboration.WebCollabDomainDataDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWebCollabDomainData", com.genband.ws.webcollaboration.WebCollabDomainDataDO.class, new Object[] {arg0});
    }

    public void modifyUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabUserProfileDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUserProfile", void.class, new Object[] {arg0, arg1});
    }

    public void modifyWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabDomainDataDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyWebCollabDomainData", void.class, new Object[] {arg0, arg1});
    }

    public void removeUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserProfile", void.class, new Object[] {arg0});
    }

    public void removeWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeWebCollabDomainData", void.class, new Object[] {arg0});
    }

    public void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabUserProfileDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserProfile", void.class, new Object[] {arg0, arg1});
    }

    public void setWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.genband.ws.webcollaboration.WebCollabDomainDataDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setWebCollabDomainData", void.class, new Object[] {arg0, arg1});
    }
}
