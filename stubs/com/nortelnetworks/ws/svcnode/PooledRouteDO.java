// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.svcnode;

public class PooledRouteDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public PooledRouteDO() {
    }

    public java.lang.String getName() {
        return name;
    }
}
