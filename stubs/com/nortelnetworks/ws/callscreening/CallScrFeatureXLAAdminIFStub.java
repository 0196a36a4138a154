// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

/**
 * No SOAP call is made here, unlike in a generated Axis stub: each operation forwards its name,
 * return class and arguments to LoopbackStore.call.
 */
public class CallScrFeatureXLAAdminIFStub extends org.apache.axis.client.Stub implements CallScrFeatureXLAAdminIF {

    /**
     * The type-mapping registration that a generated Axis stub's constructor performs is skipped;
     * only the endpoint and service are kept.
     */
    public CallScrFeatureXLAAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addCallScrFeatureXLA", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO[] getAllCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllCallScrFeatureXLA", com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO[] getAllCallScrFeatureXLACallTypeNames() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllCallScrFeatureXLACallTypeNames", com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO getCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallScrFeatureXLA", com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyCallScrFeatureXLA", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeCallScrFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCallScrFeatureXLA", void.class, new Object[] {arg0, arg1});
    }
}
