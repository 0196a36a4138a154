// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.location;

/**
 * Each call goes to LoopbackStore.call by operation name instead of being sent as a SOAP request
 * to the endpoint, as an Axis-generated stub would. So the stored endpoint URL is not contacted.
 */
public class LocationAdminIFStub extends org.apache.axis.client.Stub implements LocationAdminIF {

    public LocationAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.location.LocationDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addLocation", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addRootLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.location.LocationDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addRootLocation", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.location.LocationHierarchyDO[] getAllLocationHierarchyForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.location.LocationHierarchyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllLocationHierarchyForDomain", com.nortelnetworks.ws.location.LocationHierarchyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.location.LocationDO[] getDeprecatedLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.location.LocationDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDeprecatedLocations", com.nortelnetworks.ws.location.LocationDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.location.LocationDO getLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.location.LocationDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocation", com.nortelnetworks.ws.location.LocationDO.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO getLocationForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.LocationNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocationForDomain", com.nortelnetworks.ws.data.core.LocationNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO getLocationForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.LocationNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocationForUser", com.nortelnetworks.ws.data.core.LocationNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.location.LocationDO[] getLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.location.LocationDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLocations", com.nortelnetworks.ws.location.LocationDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1, com.nortelnetworks.ws.location.LocationDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyLocation", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void purgeDeprecatedLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "purgeDeprecatedLocations", void.class, new Object[] {arg0});
    }

    public void removeLocation(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeLocation", void.class, new Object[] {arg0, arg1});
    }

    public void setLocationForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setLocationForDomain", void.class, new Object[] {arg0, arg1});
    }

    public void setLocationForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setLocationForUser", void.class, new Object[] {arg0, arg1});
    }
}
