// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.picture;

public interface PictureUserIF {

    void addUserPicture(com.nortelnetworks.ws.picture.PictureDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.picture.PictureDO getUserPicture() throws java.rmi.RemoteException;

    void modifyUserPicture(com.nortelnetworks.ws.picture.PictureDO arg0) throws java.rmi.RemoteException;

    void removeUserPicture() throws java.rmi.RemoteException;
}
