// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.iprestriction;

/**
 * Operations are handed to LoopbackStore.call rather than sent as SOAP requests, and none throws
 * NoEndPointException on a null endpoint as generated Axis stub methods do.
 */
public class IPRestrictionAdminIFStub extends org.apache.axis.client.Stub implements IPRestrictionAdminIF {

    public IPRestrictionAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.iprestriction.IPRestrictionDO getUserIPRestriction(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.iprestriction.IPRestrictionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserIPRestriction", com.nortelnetworks.ws.iprestriction.IPRestrictionDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeUserIPRestriction(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserIPRestriction", void.class, new Object[] {arg0});
    }

    public void setUserIPRestriction(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.iprestriction.IPRestrictionDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserIPRestriction", void.class, new Object[] {arg0, arg1});
    }
}
