// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ringtone;

public interface RingToneAdminIF {

    void addRingTone(com.nortelnetworks.ws.ringtone.RingToneDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO[] getAllRingToneNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ringtone.RingToneDO[] getAllRingTones() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ringtone.RingToneDO getRingTone(com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void modifyRingTone(com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg0, com.nortelnetworks.ws.ringtone.RingToneDO arg1) throws java.rmi.RemoteException;

    void removeRingTone(com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
