// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.asstsvc;

public class AssistantSvcUserIFStub extends org.apache.axis.client.Stub implements AssistantSvcUserIF {

    /**
     * Unlike an Axis-generated constructor, declares no AxisFault and registers no type mappings.
     */
    public AssistantSvcUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * No SOAP request or null-endpoint check; LoopbackStore.call answers, here and below.
     */
    public com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[] getAllAssistantsForUser() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllAssistantsForUser", com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[] getPrimaryAssistants() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPrimaryAssistants", com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[] getSecondaryAssistants() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSecondaryAssistants", com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[].class, new Object[] {});
    }
}
