// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.location;

public interface LocationAdminIF {

    void addLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.location.LocationDO arg2) throws java.rmi.RemoteException;

    void addRootLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.location.LocationDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.location.LocationHierarchyDO[] getAllLocationHierarchyForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.location.LocationDO[] getDeprecatedLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.location.LocationDO getLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.core.LocationNaturalKeyDO getLocationForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.core.LocationNaturalKeyDO getLocationForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.location.LocationDO[] getLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.location.LocationDO arg2) throws java.rmi.RemoteException;

    void purgeDeprecatedLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setLocationForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setLocationForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException;
}
