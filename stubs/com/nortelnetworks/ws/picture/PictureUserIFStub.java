// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.picture;

/**
 * Each method hands its name, result class and arguments to LoopbackStore.call, not a
 * WSDL2Java-style Axis Call at cachedEndpoint.
 */
public class PictureUserIFStub extends org.apache.axis.client.Stub implements PictureUserIF {

    public PictureUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addUserPicture(com.nortelnetworks.ws.picture.PictureDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addUserPicture", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.picture.PictureDO getUserPicture() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.picture.PictureDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserPicture", com.nortelnetworks.ws.picture.PictureDO.class, new Object[] {});
    }

    public void modifyUserPicture(com.nortelnetworks.ws.picture.PictureDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyUserPicture", void.class, new Object[] {arg0});
    }

    public void removeUserPicture() throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeUserPicture", void.class, new Object[] {});
    }
}
