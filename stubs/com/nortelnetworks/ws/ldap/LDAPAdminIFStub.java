// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

/**
 * Every operation goes to LoopbackStore.call with its name, expected return class and arguments,
 * whereas an Axis-generated stub sends each one as a SOAP request to cachedEndpoint.
 */
public class LDAPAdminIFStub extends org.apache.axis.client.Stub implements LDAPAdminIF {

    /**
     * Only the endpoint and service are stored here; an Axis-generated stub constructor also
     * registers serializers for the data-object types it exchanges.
     */
    public LDAPAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void deleteLdapReport(com.nortelnetworks.ws.ldap.LDAPReportNKDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "deleteLdapReport", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ldap.LDAPInfoDO getLdapInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPInfoDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapInfo", com.nortelnetworks.ws.ldap.LDAPInfoDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO getLdapInfoInheritedParentID(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapInfoInheritedParentID", com.nortelnetworks.ws.common.DomainNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ldap.LDAPReportDO getLdapReport(com.nortelnetworks.ws.ldap.LDAPReportNKDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPReportDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapReport", com.nortelnetworks.ws.ldap.LDAPReportDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ldap.LDAPReportBasicDO[] getLdapReportNames(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPReportBasicDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapReportNames", com.nortelnetworks.ws.ldap.LDAPReportBasicDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ldap.LDAPSchemaDO getLdapSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPSchemaDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapSchema", com.nortelnetworks.ws.ldap.LDAPSchemaDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ldap.LdapTimeBlockDO getLdapTimeBlock(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LdapTimeBlockDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapTimeBlock", com.nortelnetworks.ws.ldap.LdapTimeBlockDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO getLdapUserDefaults(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLdapUserDefaults", com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.ldap.LDAPQuerySearchDO[] queryLDAPData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPQueryDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPQuerySearchDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "queryLDAPData", com.nortelnetworks.ws.ldap.LDAPQuerySearchDO[].class, new Object[] {arg0, arg1});
    }

    public void removeLdapInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLdapInfo", void.class, new Object[] {arg0});
    }

    public void removeLdapSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLdapSchema", void.class, new Object[] {arg0});
    }

    public void removeLdapTimeBlock(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLdapTimeBlock", void.class, new Object[] {arg0});
    }

    public void removeLdapUserDefaults(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLdapUserDefaults", void.class, new Object[] {arg0});
    }

    public void setLdapInfo(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPInfoDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setLdapInfo", void.class, new Object[] {arg0, arg1});
    }

    public void setLdapSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPSchemaDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setLdapSchema", void.class, new Object[] {arg0, arg1});
    }

    public void setLdapTimeBlock(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LdapTimeBlockDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setLdapTimeBlock", void.class, new Object[] {arg0, arg1});
    }

    public void setLdapUserDefaults(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setLdapUserDefaults", void.class, new Object[] {arg0, arg1});
    }

    public void startLdapSyncNow(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "startLdapSyncNow", void.class, new Object[] {arg0});
    }

    public void startLdapSyncSimulation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "startLdapSyncSimulation", void.class, new Object[] {arg0});
    }
}
