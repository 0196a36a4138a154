// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.wsdl;

/**
 * getRealmConfig goes to LoopbackStore.call in this stub, not as a SOAP request.
 */
public class RealmConfigStub extends org.apache.axis.client.Stub implements RealmConfig {

    public RealmConfigStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nextone.www.ivms.schema.config.realm.Reply getRealmConfig(com.nextone.www.ivms.schema.config.realm.GetConfig arg0) throws java.rmi.RemoteException {
        return (com.nextone.www.ivms.schema.config.realm.Reply) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRealmConfig", com.nextone.www.ivms.schema.config.realm.Reply.class, new Object[] {arg0});
    }
}
