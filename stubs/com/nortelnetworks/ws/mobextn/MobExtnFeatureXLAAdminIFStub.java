// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

/**
 * Unlike a generated Axis stub, none of the six operations checks for a cached endpoint or sends a
 * SOAP request; each hands its operation name, return class and arguments to LoopbackStore.call
 * and casts the result.
 */
public class MobExtnFeatureXLAAdminIFStub extends org.apache.axis.client.Stub implements MobExtnFeatureXLAAdminIF {

    public MobExtnFeatureXLAAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addMobExtnFeatureXLA", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO[] getAllMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMobExtnFeatureXLA", com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO getMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMobExtnFeatureXLA", com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyMobExtnFeatureXLA", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeMobExtnFeatureXLA", void.class, new Object[] {arg0, arg1});
    }
}
