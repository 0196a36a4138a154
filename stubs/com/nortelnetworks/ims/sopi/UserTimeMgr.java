// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public interface UserTimeMgr {

    void addTimeBlockGroup(java.lang.String arg0, com.nortelnetworks.ims.sopi.TimeBlockGroup arg1) throws java.rmi.RemoteException;

    void addTimeBlockGroups(java.lang.String arg0, com.nortelnetworks.ims.sopi.TimeBlockGroup[] arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ims.sopi.TimeBlockGroup getTimeBlockGroupByName(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ims.sopi.TimeBlockGroup[] getTimeBlockGroupsByUser(java.lang.String arg0) throws java.rmi.RemoteException;

    void modifyTimeBlockGroup(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ims.sopi.TimeBlockGroup arg2) throws java.rmi.RemoteException;

    void removeTimeBlockGroup(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException;

    void removeTimeBlockGroups(java.lang.String arg0) throws java.rmi.RemoteException;
}
