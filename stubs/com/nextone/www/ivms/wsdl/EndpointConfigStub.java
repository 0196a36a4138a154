// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.wsdl;

/**
 * Both calls go to LoopbackStore.call in this stub, not as SOAP requests to cachedEndpoint as an
 * Axis-generated stub sends them.
 */
public class EndpointConfigStub extends org.apache.axis.client.Stub implements EndpointConfig {

    public EndpointConfigStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nextone.www.ivms.schema.config.endpoint.Reply editEndpointConfig(com.nextone.www.ivms.schema.config.endpoint.EditConfig arg0) throws java.rmi.RemoteException {
        return (com.nextone.www.ivms.schema.config.endpoint.Reply) com.nortelnetworks.ws.common.LoopbackStore.call(this, "editEndpointConfig", com.nextone.www.ivms.schema.config.endpoint.Reply.class, new Object[] {arg0});
    }

    public com.nextone.www.ivms.schema.config.endpoint.Reply getEndpointConfig(com.nextone.www.ivms.schema.config.endpoint.GetConfig arg0) throws java.rmi.RemoteException {
        return (com.nextone.www.ivms.schema.config.endpoint.Reply) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getEndpointConfig", com.nextone.www.ivms.schema.config.endpoint.Reply.class, new Object[] {arg0});
    }
}
