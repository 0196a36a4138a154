// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

/**
 * Operations go to LoopbackStore.call with their name, return class and arguments rather than as
 * SOAP requests to cachedEndpoint, as an Axis-generated stub sends them.
 */
public class LDAPSyncFilterCriteriaAdminIFStub extends org.apache.axis.client.Stub implements LDAPSyncFilterCriteriaAdminIF {

    public LDAPSyncFilterCriteriaAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaDO getLdapSyncFilterCriteria(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapSyncFilterCriteria", com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeLdapSyncFilterCriteria(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLdapSyncFilterCriteria", void.class, new Object[] {arg0});
    }

    public void setLDAPSyncFilterCriteria(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setLDAPSyncFilterCriteria", void.class, new Object[] {arg0, arg1});
    }
}
