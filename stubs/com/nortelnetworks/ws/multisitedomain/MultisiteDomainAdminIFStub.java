// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.multisitedomain;

/**
 * Each method passes its operation name, expected return type and arguments to LoopbackStore.call;
 * an Axis-generated stub would instead send a SOAP request to the endpoint. Void operations pass
 * void.class and drop the result.
 */
public class MultisiteDomainAdminIFStub extends org.apache.axis.client.Stub implements MultisiteDomainAdminIF {

    public MultisiteDomainAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllMultisiteDomains() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMultisiteDomains", com.nortelnetworks.ws.common.DomainNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllMultisiteDomainsWithCoreSvcProfile(com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMultisiteDomainsWithCoreSvcProfile", com.nortelnetworks.ws.common.DomainNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO getDomainMultisite(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainMultisite", com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setDomainMultisite(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainMultisite", void.class, new Object[] {arg0, arg1});
    }

    public void unsetDomainMultisite(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "unsetDomainMultisite", void.class, new Object[] {arg0});
    }
}
