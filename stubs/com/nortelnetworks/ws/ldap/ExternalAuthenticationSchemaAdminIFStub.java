// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

/**
 * Each method passes its operation name, expected return class and arguments to
 * LoopbackStore.call, where an Axis-generated stub would send a SOAP request to cachedEndpoint.
 */
public class ExternalAuthenticationSchemaAdminIFStub extends org.apache.axis.client.Stub implements ExternalAuthenticationSchemaAdminIF {

    public ExternalAuthenticationSchemaAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaDO getExternalAuthenticationSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getExternalAuthenticationSchema", com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeExternalAuthenticationSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeExternalAuthenticationSchema", void.class, new Object[] {arg0});
    }

    public void setExternalAuthenticationSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setExternalAuthenticationSchema", void.class, new Object[] {arg0, arg1});
    }
}
