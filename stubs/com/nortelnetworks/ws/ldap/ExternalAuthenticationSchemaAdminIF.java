// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public interface ExternalAuthenticationSchemaAdminIF {

    com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaDO getExternalAuthenticationSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeExternalAuthenticationSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setExternalAuthenticationSchema(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaDO arg1) throws java.rmi.RemoteException;
}
