// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callgrab;

public interface CallGrabSystemDataAdminIF {

    com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO getCallGrabSystemData() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setCallGrabSystemData(com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO arg0) throws java.rmi.RemoteException;
}
