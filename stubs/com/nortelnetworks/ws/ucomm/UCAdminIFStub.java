// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCAdminIFStub extends org.apache.axis.client.Stub implements UCAdminIF {

    public UCAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Each method in this class passes its operation name, its declared return type and its
     * arguments to LoopbackStore.call, and the value-returning ones cast and return the result. A
     * generated Axis stub would instead build a Call and send a SOAP request to cachedEndpoint.
     */
    public void addUCommUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCPinDO arg1, com.nortelnetworks.ws.ucomm.UCUserPropertiesDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addUCommUser", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void changeUCPin(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCPinDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "changeUCPin", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucomm.UCDomainDO getUCDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucomm.UCDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCDomainData", com.nortelnetworks.ws.ucomm.UCDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ucomm.UCUserPropertiesDO getUCUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucomm.UCUserPropertiesDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUCUser", com.nortelnetworks.ws.ucomm.UCUserPropertiesDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyUCUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCUserPropertiesDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUCUser", void.class, new Object[] {arg0, arg1});
    }

    public void setUCDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUCDomainData", void.class, new Object[] {arg0, arg1});
    }
}
