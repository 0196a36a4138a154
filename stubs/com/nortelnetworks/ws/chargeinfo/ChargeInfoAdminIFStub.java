// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.chargeinfo;

/**
 * Every method goes to LoopbackStore.call with its own name rather than sending a SOAP request to
 * cachedEndpoint, unlike a generated Axis stub.
 */
public class ChargeInfoAdminIFStub extends org.apache.axis.client.Stub implements ChargeInfoAdminIF {

    public ChargeInfoAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO getUserChargeInfo(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserChargeInfo", com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeUserChargeInfo(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserChargeInfo", void.class, new Object[] {arg0});
    }

    public void setUserChargeInfo(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserChargeInfo", void.class, new Object[] {arg0, arg1});
    }
}
