// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.tptr87callcontrol;

public interface ThirdPartyTR87CallControlSPAdminIF {

    com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO getUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setUserProfile(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO arg1) throws java.rmi.RemoteException;
}
