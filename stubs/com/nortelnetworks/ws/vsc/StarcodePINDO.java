// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public class StarcodePINDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public StarcodePINDO() {
    }

    public StarcodePINDO(java.lang.String arg0) {
    }
}
