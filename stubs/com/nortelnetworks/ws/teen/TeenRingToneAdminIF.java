// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.teen;

public interface TeenRingToneAdminIF {

    com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO getUserTeenRingToneName(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setUserTeenRingTone(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg1) throws java.rmi.RemoteException;
}
