// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.www.SVConfigService;

public class SVConfigServiceStub extends org.apache.axis.client.Stub implements SVConfigService {

    public SVConfigServiceStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.cedarpointcom.safariview2.server.oss.config.SVConfigResp execute(java.lang.String arg0, java.lang.String arg1, com.cedarpointcom.safariview2.server.oss.config.SVAttribute[] arg2) throws java.rmi.RemoteException {
        return (com.cedarpointcom.safariview2.server.oss.config.SVConfigResp) com.nortelnetworks.ws.common.LoopbackStore.call(this, "execute", com.cedarpointcom.safariview2.server.oss.config.SVConfigResp.class, new Object[] {arg0, arg1, arg2});
    }
}
