// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public class CrbtAdminIFStub extends org.apache.axis.client.Stub implements CrbtAdminIF {

    /**
     * Unlike a constructor generated by Axis WSDL2Java, this one registers no type mappings for
     * the data classes; it only sets the endpoint and service.
     */
    public CrbtAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.crbt.CrbtFileDO[] getAvailableCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        // Instead of invoking the SOAP operation through an Axis Call, as generated stubs do, this
        // passes the operation name, return class and arguments to LoopbackStore.call.
        return (com.nortelnetworks.ws.crbt.CrbtFileDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAvailableCrbtFiles", com.nortelnetworks.ws.crbt.CrbtFileDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.crbt.CrbtDO getCrbtDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.crbt.CrbtDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCrbtDomainData", com.nortelnetworks.ws.crbt.CrbtDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.crbt.CrbtFileDO[] getCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.crbt.CrbtFileDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCrbtFiles", com.nortelnetworks.ws.crbt.CrbtFileDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeAllCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAllCrbtFiles", void.class, new Object[] {arg0, arg1});
    }

    public void removeCrbtDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCrbtDomainData", void.class, new Object[] {arg0});
    }

    public void removeCrbtFile(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.crbt.CrbtFileNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCrbtFile", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setCrbtDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.crbt.CrbtDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCrbtDomainData", void.class, new Object[] {arg0, arg1});
    }

    public void setCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.crbt.CrbtFileDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCrbtFiles", void.class, new Object[] {arg0, arg1, arg2});
    }
}
