// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

/**
 * Each of the ten operations passes its name, return class and arguments to LoopbackStore.call and
 * casts the result, instead of invoking an Axis Call at cachedEndpoint as a generated stub does.
 */
public class MeetMeRSAdminIFStub extends org.apache.axis.client.Stub implements MeetMeRSAdminIF {

    /**
     * Registers no type mappings for the data objects, unlike a WSDL2Java-generated stub
     * constructor, which records a serializer for each bean type.
     */
    public MeetMeRSAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMeAliasDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addMeetMeAlias", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.meetme.MeetMeAliasDO[] getAllMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMeAliasDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMeetMeAlias", com.nortelnetworks.ws.meetme.MeetMeAliasDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.meetme.MeetMePoolDO[] getAllMeetMePools(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.meetme.MeetMePoolDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMeetMePools", com.nortelnetworks.ws.meetme.MeetMePoolDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainPool", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1, com.nortelnetworks.ws.meetme.MeetMeAliasDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyMeetMeAlias", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDomainPool", void.class, new Object[] {arg0});
    }

    public void removeMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeMeetMeAlias", void.class, new Object[] {arg0, arg1});
    }

    public void setDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainPool", void.class, new Object[] {arg0, arg1});
    }

    public void setMeetMePoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMeetMePoolLocations", void.class, new Object[] {arg0, arg1, arg2});
    }
}
