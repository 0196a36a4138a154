// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.statusreason;

/**
 * Each method passes its operation name, return class and arguments to LoopbackStore.call rather
 * than sending a SOAP request through Axis.
 */
public class StatusReasonAdminIFStub extends org.apache.axis.client.Stub implements StatusReasonAdminIF {

    public StatusReasonAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.data.core.StatusNaturalKeyDO[] getAllStatusNames() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.StatusNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllStatusNames", com.nortelnetworks.ws.data.core.StatusNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.core.StatusReasonNKDO[] getStatusReasonsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.StatusNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.StatusReasonNKDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getStatusReasonsByDomain", com.nortelnetworks.ws.data.core.StatusReasonNKDO[].class, new Object[] {arg0, arg1});
    }
}
