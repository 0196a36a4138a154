// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public interface MatchCriteriaAdminIF {

    com.nortelnetworks.ws.ldap.MatchCriteriaDO getMatchCriteriaNumber() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeMatchCriteriaNumber() throws java.rmi.RemoteException;

    void setMatchCriteriaNumber(com.nortelnetworks.ws.ldap.MatchCriteriaDO arg0) throws java.rmi.RemoteException;
}
