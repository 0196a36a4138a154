// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

public class DomainServiceAdminIFStub extends org.apache.axis.client.Stub implements DomainServiceAdminIF {

    public DomainServiceAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] getDomainServices(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainServices", com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeAllServicesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        // The domain keeps no services (a remove by its name would drop the domain itself from the store).
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setServicesForDomain", void.class, new Object[] {arg0, new SystemServiceIdentifierDO[0]});
    }

    public void setServicesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO[] arg1, com.nortelnetworks.ws.common.ServiceNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        // The domain's services are kept as the identifiers getDomainServices reads: vendor i with service i.
        SystemServiceIdentifierDO[] ids = new SystemServiceIdentifierDO[arg2 == null ? 0 : arg2.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new SystemServiceIdentifierDO();
            ids[i].setVendor(arg1 != null && i < arg1.length ? arg1[i] : null);
            ids[i].setService(arg2[i]);
        }
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setServicesForDomain", void.class, new Object[] {arg0, ids});
    }
}
