// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDAdminIFStub extends org.apache.axis.client.Stub implements UCDAdminIF {

    /**
     * Only stores the endpoint and service; the generated Axis class also registers serializers
     * for its data types here.
     */
    public UCDAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Like every operation in this class, this sends no SOAP request. It passes the name, return
     * type and arguments to LoopbackStore, while the generated Axis class invokes the operation on
     * the cached endpoint.
     */
    public void activateUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "activateUCDGroupRoutes", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addAgentToUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addAgentToUCDGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucd.UCDGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addUCDGroup", void.class, new Object[] {arg0, arg1});
    }

    public void addUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addUCDGroupRoute", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void assignAdminToUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "assignAdminToUCDGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void deactivateUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "deactivateUCDGroupRoutes", void.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO[] getAdminsForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdminsForUCDGroup", com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucd.UCDAgentDO[] getAgentsForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDAgentDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAgentsForUCDGroup", com.nortelnetworks.ws.ucd.UCDAgentDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucd.UCDGroupDO[] getAllUCDGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllUCDGroupsByDomain", com.nortelnetworks.ws.ucd.UCDGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getProfileForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getProfileForUCDGroup", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucd.UCDAgentDO getUCDAgentsStatus(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDAgentDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDAgentsStatus", com.nortelnetworks.ws.ucd.UCDAgentDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ucd.UCDGroupDO getUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDGroup", com.nortelnetworks.ws.ucd.UCDGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucd.UCDGroupDO getUCDGroupByAgent(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDGroupByAgent", com.nortelnetworks.ws.ucd.UCDGroupDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ucd.UCDGroupDO getUCDGroupByDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucd.UCDDNNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDGroupByDN", com.nortelnetworks.ws.ucd.UCDGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucd.UCDQueueStatusDO getUCDGroupQueueStatus(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDQueueStatusDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDGroupQueueStatus", com.nortelnetworks.ws.ucd.UCDQueueStatusDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucd.PilotDNRouteDO getUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO arg2) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.PilotDNRouteDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDGroupRoute", com.nortelnetworks.ws.ucd.PilotDNRouteDO.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.ucd.PilotDNRouteDO[] getUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.PilotDNRouteDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDGroupRoutes", com.nortelnetworks.ws.ucd.PilotDNRouteDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucd.UCDGroupDO[] getUCDGroupsByAdmin(com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucd.UCDGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDGroupsByAdmin", com.nortelnetworks.ws.ucd.UCDGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDGroupDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUCDGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void modifyUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO arg2, com.nortelnetworks.ws.ucd.PilotDNRouteDO arg3) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUCDGroupRoute", void.class, new Object[] {arg0, arg1, arg2, arg3});
    }

    public void removeAdminFromUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAdminFromUCDGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAgentFromUCDGroup(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAgentFromUCDGroup", void.class, new Object[] {arg0});
    }

    public void removeUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUCDGroup", void.class, new Object[] {arg0, arg1});
    }

    public void removeUCDGroupRoute(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUCDGroupRoute", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void reorderUCDGroupRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "reorderUCDGroupRoutes", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setAlphaTagsForUCDAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDAliasDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAlphaTagsForUCDAlias", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setAlphaTagsForUCDDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDDNDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAlphaTagsForUCDDN", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setProfileForUCDGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setProfileForUCDGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setUCDGroupAgentStatus(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO arg0, com.nortelnetworks.ws.ucd.UCDAgentDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUCDGroupAgentStatus", void.class, new Object[] {arg0, arg1});
    }

    public void setUCDGroupQueueStatus(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.ucd.UCDQueueStatusDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUCDGroupQueueStatus", void.class, new Object[] {arg0, arg1, arg2});
    }
}
