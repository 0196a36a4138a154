// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mcd;

/**
 * Calls go to LoopbackStore.call by operation name, not as SOAP requests to the endpoint as in an
 * Axis-generated stub.
 */
public class MCDAdminIFStub extends org.apache.axis.client.Stub implements MCDAdminIF {

    public MCDAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.mcd.MCDDomainDO getDomainMCDData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mcd.MCDDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainMCDData", com.nortelnetworks.ws.mcd.MCDDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setDomainMCDData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mcd.MCDDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainMCDData", void.class, new Object[] {arg0, arg1});
    }
}
