// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.allowedclients;

/**
 * Every operation forwards this stub, the operation name, the expected return type and the
 * arguments to LoopbackStore.call and casts the result. A generated SOAP client stub would send a
 * request to cachedEndpoint instead, so the URL given to the constructor is never contacted from
 * this class.
 */
public class AllowedClientsServiceProfileAdminIFStub extends org.apache.axis.client.Stub implements AllowedClientsServiceProfileAdminIF {

    /**
     * Only the endpoint and the service are stored. Null is replaced by a new Axis Service, as in
     * generated Axis stubs, but no serializers or type mappings are registered, unlike those
     * stubs.
     */
    public AllowedClientsServiceProfileAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addDomainsForSystemProfile", void.class, new Object[] {arg0, arg1});
    }

    public void addSystemProfile(com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSystemProfile", void.class, new Object[] {arg0});
    }

    public void addSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSystemProfilesForDomain", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllDomainsForSystemProfile", com.nortelnetworks.ws.common.DomainNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfileNames() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSystemProfileNames", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO[] getAllSystemProfiles() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.NaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSystemProfiles", com.nortelnetworks.ws.common.NaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSystemProfilesForDomain", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO[] getAllUsersForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.NaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllUsersForSystemProfile", com.nortelnetworks.ws.common.NaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO getSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemProfile", com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemProfileForUser", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifySystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifySystemProfile", void.class, new Object[] {arg0, arg1});
    }

    public void removeSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSystemProfile", void.class, new Object[] {arg0});
    }

    public void removeSystemProfilesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSystemProfilesFromDomain", void.class, new Object[] {arg0, arg1});
    }

    public void setDomainsForSystemProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainsForSystemProfile", void.class, new Object[] {arg0, arg1});
    }

    public void setSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSystemProfileForUser", void.class, new Object[] {arg0, arg1});
    }

    public void setSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSystemProfilesForDomain", void.class, new Object[] {arg0, arg1});
    }
}
