// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

/**
 * Calls go by name to LoopbackStore.call, not as SOAP requests to the endpoint as in a generated
 * Axis stub. Adds and removes are passed on unchanged.
 */
public class SipPbxServiceAdminIFStub extends org.apache.axis.client.Stub implements SipPbxServiceAdminIF {

    public SipPbxServiceAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addServicesForSipPbx(com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addServicesForSipPbx", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] getSipPbxServices(com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSipPbxServices", com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[].class, new Object[] {arg0});
    }

    public void removeServicesFromSipPbx(com.nortelnetworks.ws.data.pool.SipPbxNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeServicesFromSipPbx", void.class, new Object[] {arg0, arg1});
    }
}
