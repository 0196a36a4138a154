// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

/**
 * Each operation in this stub hands its operation name, its expected return type and its arguments
 * to LoopbackStore.call and casts what comes back, whereas a client stub generated by Apache Axis
 * builds a SOAP call and sends it to the endpoint held in cachedEndpoint. For
 * getSLRLDAPServerStatus, the value from LoopbackStore.call is cast to Boolean and unboxed to the
 * primitive boolean.
 */
public class SLRLDAPAdminIFStub extends org.apache.axis.client.Stub implements SLRLDAPAdminIF {

    public SLRLDAPAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO getDefaultLDAPDomain() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDefaultLDAPDomain", com.nortelnetworks.ws.common.DomainNaturalKeyDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO getSLRLDAPConfig(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSLRLDAPConfig", com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO getSLRLDAPInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSLRLDAPInfo", com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO getSLRLDAPSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSLRLDAPSchema", com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO.class, new Object[] {arg0});
    }

    public boolean getSLRLDAPServerStatus(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (Boolean) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSLRLDAPServerStatus", boolean.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeDefaultLDAPDomain() throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDefaultLDAPDomain", void.class, new Object[] {});
    }

    public void removeSLRLDAPConfig(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSLRLDAPConfig", void.class, new Object[] {arg0});
    }

    public void removeSLRLDAPInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSLRLDAPInfo", void.class, new Object[] {arg0});
    }

    public void removeSLRLDAPSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSLRLDAPSchema", void.class, new Object[] {arg0});
    }

    public void setDefaultLDAPDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDefaultLDAPDomain", void.class, new Object[] {arg0});
    }

    public void setSLRLDAPConfig(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSLRLDAPConfig", void.class, new Object[] {arg0, arg1});
    }

    public void setSLRLDAPInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSLRLDAPInfo", void.class, new Object[] {arg0, arg1});
    }

    public void setSLRLDAPSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSLRLDAPSchema", void.class, new Object[] {arg0, arg1});
    }
}
