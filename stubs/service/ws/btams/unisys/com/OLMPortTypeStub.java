// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package service.ws.btams.unisys.com;

public class OLMPortTypeStub extends org.apache.axis.client.Stub implements OLMPortType {

    public OLMPortTypeStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public java.lang.Object getInbox(service.ws.btams.unisys.com.types.GetInboxRequest arg0) throws java.rmi.RemoteException {
        // Calls go to LoopbackStore, not over SOAP to the endpoint as Axis-generated stubs do.
        return com.nortelnetworks.ws.common.LoopbackStore.call(this, "getInbox", java.lang.Object.class, new Object[] {arg0});
    }

    public java.lang.Object updateMessage(service.ws.btams.unisys.com.types.UpdateMessageRequest arg0) throws java.rmi.RemoteException {
        return com.nortelnetworks.ws.common.LoopbackStore.call(this, "updateMessage", java.lang.Object.class, new Object[] {arg0});
    }
}
