// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainsipprofile;

/**
 * All five methods pass their name, return type and arguments to LoopbackStore.call rather than
 * send a SOAP request to cachedEndpoint as Axis-generated stubs do; the two setters pass
 * void.class.
 */
public class DomainSIPProfileAdminIFStub extends org.apache.axis.client.Stub implements DomainSIPProfileAdminIF {

    public DomainSIPProfileAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] getDomainPMSIPProfiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainPMSIPProfiles", com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] getSIPPswdEnabledClientTypes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSIPPswdEnabledClientTypes", com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setDomainPMSIPProfiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainPMSIPProfiles", void.class, new Object[] {arg0, arg1});
    }

    public void setSIPPswdEnabledClientTypes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSIPPswdEnabledClientTypes", void.class, new Object[] {arg0, arg1});
    }
}
