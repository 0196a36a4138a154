// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dnnumqual;

/**
 * Each method, the setter too, passes name, return type and arguments to LoopbackStore.call;
 * Axis-generated stubs instead send a SOAP request.
 */
public class DNNumQualifierAdminIFStub extends org.apache.axis.client.Stub implements DNNumQualifierAdminIF {

    public DNNumQualifierAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO getDNandNQforUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDNandNQforUser", com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setDNandNQforUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDNandNQforUser", void.class, new Object[] {arg0, arg1});
    }
}
