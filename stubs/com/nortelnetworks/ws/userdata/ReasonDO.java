// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.userdata;

public class ReasonDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String reason;

    public ReasonDO() {
    }

    public ReasonDO(java.lang.String arg0) {
        this.reason = arg0;
    }

    public java.lang.String getReason() {
        return reason;
    }
}
