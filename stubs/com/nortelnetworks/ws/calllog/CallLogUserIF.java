// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.calllog;

public interface CallLogUserIF {

    void deleteCallLogs(com.nortelnetworks.ws.calllog.CallIDDO[] arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.calllog.CallLogDO[] getCallLogs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.calllog.CallLogDO[] getIncomingCallLogs() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.calllog.CallLogDO[] getOutgoingCallLogs() throws java.rmi.RemoteException;
}
