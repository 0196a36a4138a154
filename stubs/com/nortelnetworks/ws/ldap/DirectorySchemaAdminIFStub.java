// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class DirectorySchemaAdminIFStub extends org.apache.axis.client.Stub implements DirectorySchemaAdminIF {

    /**
     * Unlike a generated Axis stub constructor, this one stores only the endpoint and the service
     * and registers no type mappings for the data-object classes.
     */
    public DirectorySchemaAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.ldap.LDAPSchemaDO getDirectorySchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.LDAPSchemaDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDirectorySchema", com.nortelnetworks.ws.ldap.LDAPSchemaDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeDirectorySchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDirectorySchema", void.class, new Object[] {arg0});
    }

    public void setDirectorySchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.LDAPSchemaDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDirectorySchema", void.class, new Object[] {arg0, arg1});
    }
}
