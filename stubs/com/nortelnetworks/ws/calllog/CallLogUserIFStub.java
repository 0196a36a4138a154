// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.calllog;

/**
 * Each call goes to LoopbackStore.call with its operation name and arguments, instead of through
 * an Axis Call over SOAP as in a WSDL2Java-generated stub.
 */
public class CallLogUserIFStub extends org.apache.axis.client.Stub implements CallLogUserIF {

    public CallLogUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void deleteCallLogs(com.nortelnetworks.ws.calllog.CallIDDO[] arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "deleteCallLogs", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.calllog.CallLogDO[] getCallLogs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.calllog.CallLogDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallLogs", com.nortelnetworks.ws.calllog.CallLogDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.calllog.CallLogDO[] getIncomingCallLogs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.calllog.CallLogDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getIncomingCallLogs", com.nortelnetworks.ws.calllog.CallLogDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.calllog.CallLogDO[] getOutgoingCallLogs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.calllog.CallLogDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getOutgoingCallLogs", com.nortelnetworks.ws.calllog.CallLogDO[].class, new Object[] {});
    }
}
