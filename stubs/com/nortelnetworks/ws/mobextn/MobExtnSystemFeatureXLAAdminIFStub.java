// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobExtnSystemFeatureXLAAdminIFStub extends org.apache.axis.client.Stub implements MobExtnSystemFeatureXLAAdminIF {

    public MobExtnSystemFeatureXLAAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Each method of this stub hands its operation name, expected return class and arguments to
     * LoopbackStore.call and does not check cachedEndpoint itself. A WSDL2Java-generated Axis
     * stub, by contrast, throws NoEndPointException when the endpoint is null and sends the
     * operation as a SOAP request through an Axis Call.
     */
    public void addSystemFeatureXLA(com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSystemFeatureXLA", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO[] getAllMobExtnSystemFeatureXLA() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMobExtnSystemFeatureXLA", com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO getMobExtnSystemFeatureXLA(com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMobExtnSystemFeatureXLA", com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifySystemFeatureXLA(com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg0, com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifySystemFeatureXLA", void.class, new Object[] {arg0, arg1});
    }

    public void removeSystemFeatureXLA(com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSystemFeatureXLA", void.class, new Object[] {arg0});
    }
}
