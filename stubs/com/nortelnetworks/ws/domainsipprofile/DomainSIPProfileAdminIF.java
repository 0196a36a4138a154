// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainsipprofile;

public interface DomainSIPProfileAdminIF {

    com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] getDomainPMSIPProfiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] getSIPPswdEnabledClientTypes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setDomainPMSIPProfiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setSIPPswdEnabledClientTypes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
