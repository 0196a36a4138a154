// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ringtone;

public class RingToneAdminIFStub extends org.apache.axis.client.Stub implements RingToneAdminIF {

    /**
     * Unlike a generated Axis stub constructor, this one registers no type mappings.
     */
    public RingToneAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addRingTone(com.nortelnetworks.ws.ringtone.RingToneDO arg0) throws java.rmi.RemoteException {
        // Each operation goes to LoopbackStore.call by name, rather than through an Axis Call to
        // cachedEndpoint as in a generated stub.
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addRingTone", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] getAllRingToneNames() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllRingToneNames", com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.ringtone.RingToneDO[] getAllRingTones() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ringtone.RingToneDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllRingTones", com.nortelnetworks.ws.ringtone.RingToneDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.ringtone.RingToneDO getRingTone(com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ringtone.RingToneDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRingTone", com.nortelnetworks.ws.ringtone.RingToneDO.class, new Object[] {arg0});
    }

    public void modifyRingTone(com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg0, com.nortelnetworks.ws.ringtone.RingToneDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyRingTone", void.class, new Object[] {arg0, arg1});
    }

    public void removeRingTone(com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeRingTone", void.class, new Object[] {arg0});
    }
}
