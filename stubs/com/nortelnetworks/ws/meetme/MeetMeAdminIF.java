// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

/**
 * Declares ten remote meetme operations, each throwing RemoteException, yet does not extend
 * java.rmi.Remote, which a JAX-RPC endpoint interface generated by Axis does.
 */
public interface MeetMeAdminIF {

    void addMeetMeConfUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMePinDO arg1, com.nortelnetworks.ws.meetme.MeetMeUserDO arg2) throws java.rmi.RemoteException;

    void changeChairPin(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMePinDO arg1) throws java.rmi.RemoteException;

    java.lang.String getChairAccessURL(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    java.lang.String[] getConfDialUpNumbers(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.meetme.MeetMeUserDO getMeetMeConfData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.meetme.MeetMeDomainDO getMeetMeDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    java.lang.String getWebCollabURL(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void modifyMeetMeConfUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMeUserDO arg1) throws java.rmi.RemoteException;

    void setMeetMeDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMeDomainDO arg1) throws java.rmi.RemoteException;
}
