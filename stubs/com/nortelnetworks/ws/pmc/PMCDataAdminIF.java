// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pmc;

public interface PMCDataAdminIF {

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeUserPMCData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setUserPMCData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.pmc.PMCDO arg1) throws java.rmi.RemoteException;
}
