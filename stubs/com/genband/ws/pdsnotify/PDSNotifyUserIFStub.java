// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.pdsnotify;

public class PDSNotifyUserIFStub extends org.apache.axis.client.Stub implements PDSNotifyUserIF {

    public PDSNotifyUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void generateNotify() throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "generateNotify", void.class, new Object[] {});
    }
}
