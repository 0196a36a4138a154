// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public class VSCfeatureXLAAdminIFStub extends org.apache.axis.client.Stub implements VSCfeatureXLAAdminIF {

    /**
     * Sets the endpoint and the service as a generated Axis stub does, but registers no
     * serializers.
     */
    public VSCfeatureXLAAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Each method passes its name, return type and arguments to LoopbackStore.call instead of
     * sending a SOAP request, and none checks for a null endpoint.
     */
    public void addVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.vsc.VSCFeatureXLADO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addVSCFeatureXLA", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.vsc.VSCFeatureXLADO[] getAllInheritedVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vsc.VSCFeatureXLADO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllInheritedVSCFeatureXLA", com.nortelnetworks.ws.vsc.VSCFeatureXLADO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO[] getAllStarcodeServices() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllStarcodeServices", com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.vsc.VSCFeatureXLADO[] getAllVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vsc.VSCFeatureXLADO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllVSCFeatureXLA", com.nortelnetworks.ws.vsc.VSCFeatureXLADO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.vsc.VSCFeatureXLADO getVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.vsc.VSCFeatureXLADO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getVSCFeatureXLA", com.nortelnetworks.ws.vsc.VSCFeatureXLADO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.vsc.VSCFeatureXLADO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyVSCFeatureXLA", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeVSCFeatureXLA", void.class, new Object[] {arg0, arg1});
    }
}
