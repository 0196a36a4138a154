// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.moh;

public class MusicOnHoldDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO mOHFolder;

    protected com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO pool;

    public MusicOnHoldDO() {
    }

    public MusicOnHoldDO(com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) {
        this.mOHFolder = arg0;
        this.pool = arg1;
    }

    public com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO getMOHFolder() {
        return mOHFolder;
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getPool() {
        return pool;
    }
}
