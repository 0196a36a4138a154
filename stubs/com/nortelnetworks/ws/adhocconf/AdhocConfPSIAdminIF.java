// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public interface AdhocConfPSIAdminIF {

    void addPSIDistributionDataToDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO arg1) throws java.rmi.RemoteException;

    void assignAliasesToPSIForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1, com.nortelnetworks.ws.data.psi.PSIAliasDO[] arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO[] getPSIDataForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO getPSIDataForDomainByPSI(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException;

    void modifyPSIDistributionDataForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1, com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO arg2) throws java.rmi.RemoteException;

    void removeAliasFromPSIForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void removeAliasesFromPSIForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removePSIDataFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.psi.PSINaturalKeyDO arg1) throws java.rmi.RemoteException;
}
