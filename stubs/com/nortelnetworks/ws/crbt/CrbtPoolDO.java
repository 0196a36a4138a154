// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public class CrbtPoolDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] locations;

    protected com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pool;

    public CrbtPoolDO() {
    }

    public CrbtPoolDO(Object arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) {
        this.pool = arg1;
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] getLocations() {
        return locations;
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getPool() {
        return pool;
    }

    public void setLocations(com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg0) {
        this.locations = arg0;
    }
}
