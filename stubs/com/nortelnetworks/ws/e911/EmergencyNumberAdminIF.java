// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

/**
 * Extends nothing, unlike an Axis-generated service interface, which extends java.rmi.Remote; its
 * methods still declare RemoteException.
 */
public interface EmergencyNumberAdminIF {

    void addEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberDO arg0) throws java.rmi.RemoteException;

    void addLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.EmergencyNumberDO[] getAllEmergencyNumbers() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.EmergencyNumberDO[] getAllLocationalEmergencyNumbers(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.EmergencyNumberDO getEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.e911.EmergencyNumberDO getLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg2) throws java.rmi.RemoteException;

    void modifyEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg0, com.nortelnetworks.ws.e911.EmergencyNumberDO arg1) throws java.rmi.RemoteException;

    void modifyLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg2, com.nortelnetworks.ws.e911.EmergencyNumberDO arg3) throws java.rmi.RemoteException;

    void removeEmergencyNumber(com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg0) throws java.rmi.RemoteException;

    void removeLocationalEmergencyNumber(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.e911.EmergencyNumberNKDO arg2) throws java.rmi.RemoteException;
}
