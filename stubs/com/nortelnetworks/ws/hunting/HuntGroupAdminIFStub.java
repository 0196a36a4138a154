// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

/**
 * Every method passes its operation name, expected return class and arguments to
 * LoopbackStore.call and casts the result, with no check for a missing endpoint; an Axis-generated
 * stub instead throws NoEndPointException when no endpoint is set and otherwise builds a Call and
 * sends a SOAP request to the cached endpoint.
 */
public class HuntGroupAdminIFStub extends org.apache.axis.client.Stub implements HuntGroupAdminIF {

    /**
     * Only the endpoint and service are kept here, while an Axis-generated stub constructor also
     * registers serializers and deserializers for the bean types the operations exchange.
     */
    public HuntGroupAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addAdminToHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addAdminToHuntGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addAgentToHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAgentDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addAgentToHuntGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.hunting.HuntGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addHuntGroup", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO[] getAdminsForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdminsForHuntGroup", com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.hunting.HuntAgentDO[] getAgentsForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.hunting.HuntAgentDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAgentsForHuntGroup", com.nortelnetworks.ws.hunting.HuntAgentDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.hunting.HuntGroupDO[] getAllHuntGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.hunting.HuntGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllHuntGroupsByDomain", com.nortelnetworks.ws.hunting.HuntGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO getAlphaTagForHuntAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAliasNaturalKeyDO arg2) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAlphaTagForHuntAlias", com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO getAlphaTagForHuntDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO arg2) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAlphaTagForHuntDN", com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.hunting.HuntGroupDO getHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.hunting.HuntGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getHuntGroup", com.nortelnetworks.ws.hunting.HuntGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.hunting.HuntGroupDO getHuntGroupByDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.hunting.HuntGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getHuntGroupByDN", com.nortelnetworks.ws.hunting.HuntGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.hunting.HuntGroupDO[] getHuntGroupsByAdmin(com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.hunting.HuntGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getHuntGroupsByAdmin", com.nortelnetworks.ws.hunting.HuntGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.hunting.HuntGroupDO[] getHuntGroupsByAgent(com.nortelnetworks.ws.hunting.HuntAgentNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.hunting.HuntGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getHuntGroupsByAgent", com.nortelnetworks.ws.hunting.HuntGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getProfileForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getProfileForHuntGroup", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyAgentsForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAgentDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyAgentsForHuntGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void modifyHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntGroupDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyHuntGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAdminFromHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAdminFromHuntGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAgentFromHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAgentNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAgentFromHuntGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeHuntGroup", void.class, new Object[] {arg0, arg1});
    }

    public void removeProfileForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeProfileForHuntGroup", void.class, new Object[] {arg0, arg1});
    }

    public void setAlphaTagsForHuntAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntAliasDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAlphaTagsForHuntAlias", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setAlphaTagsForHuntDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.hunting.HuntDNDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAlphaTagsForHuntDN", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setProfileForHuntGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setProfileForHuntGroup", void.class, new Object[] {arg0, arg1, arg2});
    }
}
