// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.timezone;

public interface TimeZoneAdminIF {

    com.nortelnetworks.ws.timezone.TimeZoneDO[] getAllTimeZones() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;
}
