// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainisn;

/**
 * Each of the six operations passes its name, return type and arguments in declared order to
 * LoopbackStore.call, where an Axis-generated stub would send a SOAP request to cachedEndpoint;
 * the four void ones ask for void.class.
 */
public class DomainISNAdminIFStub extends org.apache.axis.client.Stub implements DomainISNAdminIF {

    public DomainISNAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1, com.nortelnetworks.ws.domainisn.DomainISNPasswordDO arg2, com.nortelnetworks.ws.domainisn.DomainISNDO arg3) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addDomainISNData", void.class, new Object[] {arg0, arg1, arg2, arg3});
    }

    public void changeDomainISNPassword(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1, com.nortelnetworks.ws.domainisn.DomainISNUserNaturalKeyDO arg2, com.nortelnetworks.ws.domainisn.DomainISNPasswordDO arg3) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "changeDomainISNPassword", void.class, new Object[] {arg0, arg1, arg2, arg3});
    }

    public com.nortelnetworks.ws.domainisn.DomainISNDO getDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.domainisn.DomainISNDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainISNData", com.nortelnetworks.ws.domainisn.DomainISNDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1, com.nortelnetworks.ws.domainisn.DomainISNDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyDomainISNData", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeDomainISNData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDomainISNData", void.class, new Object[] {arg0, arg1});
    }
}
