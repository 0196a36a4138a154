// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

/**
 * Both methods go to LoopbackStore.call instead of making an Axis SOAP call to the cached
 * endpoint.
 */
public class AdHocConfSystemDataAdminIFStub extends org.apache.axis.client.Stub implements AdHocConfSystemDataAdminIF {

    public AdHocConfSystemDataAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO getAdHocConfSystemData() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdHocConfSystemData", com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO.class, new Object[] {});
    }

    public void setAdHocConfSystemData(com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAdHocConfSystemData", void.class, new Object[] {arg0});
    }
}
