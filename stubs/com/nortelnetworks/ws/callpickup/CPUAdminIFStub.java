// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

/**
 * Each operation here hands this stub, the operation name, the expected return class and the
 * argument array to LoopbackStore.call and casts what comes back, whereas a stub generated by Axis
 * builds an org.apache.axis.client.Call and sends a SOAP request to the endpoint. What each method
 * returns or throws therefore depends entirely on LoopbackStore.
 */
public class CPUAdminIFStub extends org.apache.axis.client.Stub implements CPUAdminIF {

    /**
     * Like a generated Axis stub, this stores the endpoint and falls back to a new Service when
     * none is given, but it registers no serializers or type mappings for the data classes.
     */
    public CPUAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addAgentToCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addAgentToCPUGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addCPUGroup", void.class, new Object[] {arg0, arg1});
    }

    public void assignAdminToCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "assignAdminToCPUGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO[] getAdminsForCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdminsForCPUGroup", com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[] getAgentsForCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAgentsForCPUGroup", com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO[] getAllCPUGroupNamesByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllCPUGroupNamesByDomain", com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.callpickup.CPUGroupDO[] getAllCPUGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllCPUGroupsByDomain", com.nortelnetworks.ws.callpickup.CPUGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.callpickup.CPUAgentStatusDO[] getCPUAgentStatusByGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUAgentStatusDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCPUAgentStatusByGroup", com.nortelnetworks.ws.callpickup.CPUAgentStatusDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.callpickup.CPUGroupDO getCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCPUGroup", com.nortelnetworks.ws.callpickup.CPUGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.callpickup.CPUGroupDO getCPUGroupByDN(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUGroupDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCPUGroupByDN", com.nortelnetworks.ws.callpickup.CPUGroupDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.callpickup.CPUGroupDO[] getCPUGroupsByAdmin(com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCPUGroupsByAdmin", com.nortelnetworks.ws.callpickup.CPUGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.callpickup.CPUGroupDO[] getCPUGroupsByAgent(com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callpickup.CPUGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCPUGroupsByAgent", com.nortelnetworks.ws.callpickup.CPUGroupDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getProfileForGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getProfileForGroup", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUGroupDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyCPUGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAdminFromCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAdminFromCPUGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAgentFromCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAgentFromCPUGroup", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeCPUGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCPUGroup", void.class, new Object[] {arg0, arg1});
    }

    public void setProfileForGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setProfileForGroup", void.class, new Object[] {arg0, arg1, arg2});
    }
}
