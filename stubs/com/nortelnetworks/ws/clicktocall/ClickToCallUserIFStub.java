// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clicktocall;

public class ClickToCallUserIFStub extends org.apache.axis.client.Stub implements ClickToCallUserIF {

    public ClickToCallUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void subscriberClickToCall(com.nortelnetworks.ws.clicktocall.ClickToCallInputDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "subscriberClickToCall", void.class, new Object[] {arg0});
    }
}
