// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.allowedclients;

public class AllowedClientsServiceProfileUserIFStub extends org.apache.axis.client.Stub implements AllowedClientsServiceProfileUserIF {

    public AllowedClientsServiceProfileUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Sends no SOAP request and lacks an Axis stub's null-endpoint check; LoopbackStore.call
     * answers instead.
     */
    public com.nortelnetworks.ws.allowedclients.AllowedClientsUserSystemProfileDO getSystemProfileForUser() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.allowedclients.AllowedClientsUserSystemProfileDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemProfileForUser", com.nortelnetworks.ws.allowedclients.AllowedClientsUserSystemProfileDO.class, new Object[] {});
    }
}
