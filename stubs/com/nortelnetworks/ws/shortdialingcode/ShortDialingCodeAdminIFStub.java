// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.shortdialingcode;

public class ShortDialingCodeAdminIFStub extends org.apache.axis.client.Stub implements ShortDialingCodeAdminIF {

    /**
     * Only stores endpoint and service; a generated Axis stub constructor also registers
     * serializers for its data classes.
     */
    public ShortDialingCodeAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO arg1) throws java.rmi.RemoteException {
        // Goes to LoopbackStore rather than a SOAP request, with no NoEndPointException check for
        // a null cachedEndpoint as generated stubs make.
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addShortDialingCodeFeatureXLA", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO[] getAllShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllShortDialingCodeFeatureXLA", com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO getShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getShortDialingCodeFeatureXLA", com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyShortDialingCodeFeatureXLA", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeShortDialingCodeFeatureXLA", void.class, new Object[] {arg0, arg1});
    }
}
