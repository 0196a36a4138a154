// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.videodata;

/**
 * Each operation hands its name, return class and arguments to LoopbackStore.call, whereas
 * generated Axis stubs build a Call and invoke the endpoint.
 */
public class VideoDataAdminIFStub extends org.apache.axis.client.Stub implements VideoDataAdminIF {

    public VideoDataAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.videodata.UserVideoDO getUserVideoData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.videodata.UserVideoDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserVideoData", com.nortelnetworks.ws.videodata.UserVideoDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setUserVideoData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.videodata.UserVideoDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserVideoData", void.class, new Object[] {arg0, arg1});
    }
}
