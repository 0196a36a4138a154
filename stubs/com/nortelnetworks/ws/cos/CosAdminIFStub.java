// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cos;

public class CosAdminIFStub extends org.apache.axis.client.Stub implements CosAdminIF {

    public CosAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.cos.CosDO[] getAllDomainCos(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        // Instead of invoking the SOAP operation through an Axis Call, as generated stubs do, this
        // passes the operation name, return class and arguments to LoopbackStore.call.
        return (com.nortelnetworks.ws.cos.CosDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllDomainCos", com.nortelnetworks.ws.cos.CosDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.cos.UserCosDO getCosForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cos.UserCosDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCosForUser", com.nortelnetworks.ws.cos.UserCosDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setCosForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.cos.UserCosDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCosForUser", void.class, new Object[] {arg0, arg1});
    }
}
