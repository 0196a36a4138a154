// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.www.SVConfigService;

public class SVConfigServiceStub extends org.apache.axis.client.Stub implements SVConfigService {

    public SVConfigServiceStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.cedarpointcom.safariview2.server.oss.config.SVConfigResp execute(java.lang.String arg0, java.lang.String arg1, com.cedarpointcom.safariview2.server.oss.config.SVAttribute[] arg2) throws java.rmi.RemoteException {
        // An operation (add, update, delete, get) on an object of the type, kept in the shared store under the
        // type and its first attribute's value; a get without attributes reads every object kept.
        String key = arg1 + (arg2.length == 0 ? "" : "/" + arg2[0].getValue());
        Object[] args = arg2.length == 0 ? new Object[0] : arg0.equals("get") || arg0.equals("delete") ? new Object[] {key}
                : new Object[] {key, new com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc(arg2)};
        Object found = com.nortelnetworks.ws.common.LoopbackStore.call(this, arg0, com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc[].class, args);
        return new com.cedarpointcom.safariview2.server.oss.config.SVConfigResp(null, (com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc[]) found, 0);
    }
}
