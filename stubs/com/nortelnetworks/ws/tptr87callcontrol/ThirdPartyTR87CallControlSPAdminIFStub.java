// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.tptr87callcontrol;

public class ThirdPartyTR87CallControlSPAdminIFStub extends org.apache.axis.client.Stub implements ThirdPartyTR87CallControlSPAdminIF {

    /**
     * Sends no SOAP request here; the generated Axis class also registers serializers for its data
     * types.
     */
    public ThirdPartyTR87CallControlSPAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserProfile", com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserProfile", void.class, new Object[] {arg0, arg1});
    }
}
