// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.userdata;

public interface DataUserIF {

    com.nortelnetworks.ws.userdata.ReasonDO[] getRejectReasonsByUserName() throws java.rmi.RemoteException;

    void removeAllRejectReasons() throws java.rmi.RemoteException;

    void setUserReasons(com.nortelnetworks.ws.userdata.ReasonDO[] arg0) throws java.rmi.RemoteException;
}
