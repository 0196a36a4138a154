// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.sla;

public interface SlaAdminIF {

    void addSlaSecondaryUser(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0, com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO[] getAllSecondaryAppearancesForPrimaryUser(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO[] getAllSlaPrimaryAppearancesNamesByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.sla.SlaDataDO getSlaDataByPrimaryUser(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO getSlaPrimaryAppearanceBySecondaryUser(com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeSecondaryAppearanceBySecondaryUser(com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeSlaData(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setSlaData(com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO arg0, com.nortelnetworks.ws.sla.SlaDataDO arg1) throws java.rmi.RemoteException;
}
