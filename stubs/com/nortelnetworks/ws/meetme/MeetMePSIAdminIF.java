// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public interface MeetMePSIAdminIF {

    void addPSIDistributionDataToDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMePSIDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.meetme.MeetMePSIDO[] getPSIDataForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removePSIDataFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException;
}
