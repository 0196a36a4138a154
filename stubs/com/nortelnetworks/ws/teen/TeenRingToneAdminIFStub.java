// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.teen;

public class TeenRingToneAdminIFStub extends org.apache.axis.client.Stub implements TeenRingToneAdminIF {

    /**
     * Only stores the endpoint and service; the generated Axis class also registers serializers
     * for its data types here.
     */
    public TeenRingToneAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO getUserTeenRingToneName(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserTeenRingToneName", com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setUserTeenRingTone(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserTeenRingTone", void.class, new Object[] {arg0, arg1});
    }
}
