// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domain;

/**
 * Every method passes its operation name, expected return type and arguments to LoopbackStore.call
 * instead of sending a SOAP request to cachedEndpoint, as an Axis-generated stub would;
 * getAllDomainNames alone asks for another type than it returns.
 */
public class DomainAdminIFStub extends org.apache.axis.client.Stub implements DomainAdminIF {

    public DomainAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addRootDomain(com.nortelnetworks.ws.domain.DomainDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addRootDomain", void.class, new Object[] {arg0});
    }

    public void addSubDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.domain.DomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSubDomain", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllChildrenDomainNames(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllChildrenDomainNames", com.nortelnetworks.ws.common.DomainNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainNames() throws java.rmi.RemoteException {
        // The names of the domains the server holds.
        com.nortelnetworks.ws.domain.DomainDO[] domains = (com.nortelnetworks.ws.domain.DomainDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllDomainNames", com.nortelnetworks.ws.domain.DomainDO[].class, new Object[] {});
        // A generated stub takes the keys straight from the SOAP reply, but this one asks
        // LoopbackStore for DomainDO objects and builds one DomainNaturalKeyDO per domain name, in
        // the same order, so two domains with the same name give two keys with that name.
        com.nortelnetworks.ws.common.DomainNaturalKeyDO[] names = new com.nortelnetworks.ws.common.DomainNaturalKeyDO[domains.length];
        for (int i = 0; i < domains.length; i++) {
            names[i] = new com.nortelnetworks.ws.common.DomainNaturalKeyDO(domains[i].getName());
        }
        return names;
    }

    public com.nortelnetworks.ws.common.DomainWithParentNaturalKeyDO[] getAllDomainNamesWithParentNamesForAdmin() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainWithParentNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllDomainNamesWithParentNamesForAdmin", com.nortelnetworks.ws.common.DomainWithParentNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllRootDomainNames() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllRootDomainNames", com.nortelnetworks.ws.common.DomainNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] getAssignedDomainAliases() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAssignedDomainAliases", com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.domain.DomainDO getDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.domain.DomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomain", com.nortelnetworks.ws.domain.DomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] getDomainAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainAlias", com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.domain.DomainDO getRootDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.domain.DomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRootDomain", com.nortelnetworks.ws.domain.DomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getServiceProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getServiceProfilesForDomain", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.domain.DomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyDomain", void.class, new Object[] {arg0, arg1});
    }

    public void removeDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDomain", void.class, new Object[] {arg0});
    }

    public void setDomainAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainAlias", void.class, new Object[] {arg0, arg1});
    }
}
