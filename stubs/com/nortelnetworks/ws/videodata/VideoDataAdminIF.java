// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.videodata;

public interface VideoDataAdminIF {

    com.nortelnetworks.ws.videodata.UserVideoDO getUserVideoData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setUserVideoData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.videodata.UserVideoDO arg1) throws java.rmi.RemoteException;
}
