// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public class CrbtDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.crbt.CrbtFileDO[] files;

    protected com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pool;

    public CrbtDO() {
    }

    public com.nortelnetworks.ws.crbt.CrbtFileDO[] getFiles() {
        return files;
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getPool() {
        return pool;
    }

    public void setFiles(com.nortelnetworks.ws.crbt.CrbtFileDO[] arg0) {
        this.files = arg0;
    }

    public void setPool(com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg0) {
        this.pool = arg0;
    }
}
