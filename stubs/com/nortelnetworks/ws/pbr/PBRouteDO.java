// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pbr;

public class PBRouteDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public PBRouteDO() {
    }
}
