// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

/**
 * Unlike an Axis-generated service interface, which extends java.rmi.Remote, this one extends
 * nothing, although its methods still declare RemoteException.
 */
public interface E911AdminIF {

    com.nortelnetworks.ws.e911.E911DomainDO getEmergencyDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.E911SystemDO getEmergencySystemData() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.EnterpriseErlDO getEnterpriseErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.ResidentialErlDO getResidentialErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    int[] getValidAniRegTimes() throws java.rmi.RemoteException;

    void removeEnterpriseErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeResidentialErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setEmergencyDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.e911.E911DomainDO arg1) throws java.rmi.RemoteException;

    void setEmergencySystemData(com.nortelnetworks.ws.e911.E911SystemDO arg0) throws java.rmi.RemoteException;

    void setEnterpriseErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EnterpriseErlDO arg2) throws java.rmi.RemoteException;

    void setResidentialErl(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.ResidentialErlDO arg2) throws java.rmi.RemoteException;
}
