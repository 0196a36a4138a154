// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

/**
 * Operations go to LoopbackStore.call rather than to an Axis Call invoked at cachedEndpoint, as in
 * a generated stub.
 */
public class MeetMePSIAdminIFStub extends org.apache.axis.client.Stub implements MeetMePSIAdminIF {

    public MeetMePSIAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addPSIDistributionDataToDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMePSIDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPSIDistributionDataToDomain", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.meetme.MeetMePSIDO[] getPSIDataForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMePSIDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPSIDataForDomain", com.nortelnetworks.ws.meetme.MeetMePSIDO[].class, new Object[] {arg0});
    }

    public void removePSIDataFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removePSIDataFromDomain", void.class, new Object[] {arg0, arg1});
    }
}
