// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

/**
 * Unlike a generated Axis client stub, which builds a SOAP call and sends it to the endpoint,
 * every method here just passes its operation name, return type and arguments to
 * LoopbackStore.call. The constructor only records the endpoint URL and the service, so no request
 * ever reaches that address.
 */
public class AdhocConfPSIAdminIFStub extends org.apache.axis.client.Stub implements AdhocConfPSIAdminIF {

    public AdhocConfPSIAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addPSIDistributionDataToDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPSIDistributionDataToDomain", void.class, new Object[] {arg0, arg1});
    }

    public void assignAliasesToPSIForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1, com.nortelnetworks.ws.data.psi.PSIAliasDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "assignAliasesToPSIForDomain", void.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO[] getPSIDataForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPSIDataForDomain", com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO getPSIDataForDomainByPSI(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPSIDataForDomainByPSI", com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO.class, new Object[] {arg0, arg1});
    }

    public void modifyPSIDistributionDataForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1, com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyPSIDistributionDataForDomain", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAliasFromPSIForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAliasFromPSIForDomain", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAliasesFromPSIForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAliasesFromPSIForDomain", void.class, new Object[] {arg0, arg1});
    }

    public void removePSIDataFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removePSIDataFromDomain", void.class, new Object[] {arg0, arg1});
    }
}
