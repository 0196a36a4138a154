// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public interface StarcodeDataAdminIF {

    void changeUserStarcodePIN(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.vsc.StarcodePINDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;
}
