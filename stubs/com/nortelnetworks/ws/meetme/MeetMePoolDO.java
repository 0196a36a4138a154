// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMePoolDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] locations;

    protected com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pool;

    public MeetMePoolDO() {
    }

    public MeetMePoolDO(com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) {
        this.locations = arg0;
        this.pool = arg1;
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] getLocations() {
        return locations;
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getPool() {
        return pool;
    }
}
