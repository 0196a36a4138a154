// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocPoolDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] locations;

    protected com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pool;

    public AdhocPoolDO() {
    }

    public AdhocPoolDO(Object arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) {
        this.pool = arg1;
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] getLocations() {
        return locations;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getPool() {
        return pool;
    }

    public void setLocations(com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg0) {
        this.locations = arg0;
    }
}
