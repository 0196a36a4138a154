// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.denyallcalls;

/**
 * Each method passes its operation name, its return type and its arguments to LoopbackStore.call
 * and casts what comes back. An Axis-generated stub does not do this: it builds a Call for each
 * operation and sends it as a SOAP request to the cached endpoint.
 */
public class DenyAllCallsAdminIFStub extends org.apache.axis.client.Stub implements DenyAllCallsAdminIF {

    public DenyAllCallsAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public boolean getAdminProvisionedAllIncomingCallsData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (Boolean) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdminProvisionedAllIncomingCallsData", boolean.class, new Object[] {arg0});
    }

    public boolean getAdminProvisionedAllOutgoingCallsData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (Boolean) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdminProvisionedAllOutgoingCallsData", boolean.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeAdminProvisionedAllIncomingCallsData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAdminProvisionedAllIncomingCallsData", void.class, new Object[] {arg0});
    }

    public void removeAdminProvisionedAllOutgoingCallsData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAdminProvisionedAllOutgoingCallsData", void.class, new Object[] {arg0});
    }

    public void setAdminProvisionedAllIncomingCallsData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAdminProvisionedAllIncomingCallsData", void.class, new Object[] {arg0});
    }

    public void setAdminProvisionedAllOutgoingCallsData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAdminProvisionedAllOutgoingCallsData", void.class, new Object[] {arg0});
    }
}
