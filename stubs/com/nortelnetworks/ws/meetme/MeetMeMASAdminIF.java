// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

/**
 * Does not extend java.rmi.Remote, which a generated JAX-RPC endpoint interface does.
 */
public interface MeetMeMASAdminIF {

    com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO findConfByAccessCode(com.nortelnetworks.ws.meetme.MeetMeAccessCodeDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.meetme.MeetMeMASConfResultsDO findConfByDomainName(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.meetme.MeetMeMASUserDO[] lookupUsersByAccessCode(com.nortelnetworks.ws.meetme.MeetMeAccessCodeDO arg0) throws java.rmi.RemoteException;

    void releaseActiveConference(com.nortelnetworks.ws.meetme.MeetMeMASConfDO arg0) throws java.rmi.RemoteException;
}
