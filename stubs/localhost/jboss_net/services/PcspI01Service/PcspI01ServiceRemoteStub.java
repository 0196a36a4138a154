// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package localhost.jboss_net.services.PcspI01Service;

public class PcspI01ServiceRemoteStub extends org.apache.axis.client.Stub implements PcspI01ServiceRemote {

    public PcspI01ServiceRemoteStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.packetcable.www.pcsp.i01.PcspObj[] delete(com.packetcable.www.pcsp.i01.PcspArg[] arg0) throws java.rmi.RemoteException {
        return (com.packetcable.www.pcsp.i01.PcspObj[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "delete", com.packetcable.www.pcsp.i01.PcspObj[].class, new Object[] {arg0});
    }

    public com.packetcable.www.pcsp.i01.PcspObj[] get(com.packetcable.www.pcsp.i01.PcspArg[] arg0) throws java.rmi.RemoteException {
        return (com.packetcable.www.pcsp.i01.PcspObj[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "get", com.packetcable.www.pcsp.i01.PcspObj[].class, new Object[] {arg0});
    }

    public com.packetcable.www.pcsp.i01.PcspObj[] modify(com.packetcable.www.pcsp.i01.PcspObj[] arg0) throws java.rmi.RemoteException {
        return (com.packetcable.www.pcsp.i01.PcspObj[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "modify", com.packetcable.www.pcsp.i01.PcspObj[].class, new Object[] {arg0});
    }

    public com.packetcable.www.pcsp.i01.PcspObj[] put(com.packetcable.www.pcsp.i01.PcspObj[] arg0) throws java.rmi.RemoteException {
        return (com.packetcable.www.pcsp.i01.PcspObj[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "put", com.packetcable.www.pcsp.i01.PcspObj[].class, new Object[] {arg0});
    }
}
