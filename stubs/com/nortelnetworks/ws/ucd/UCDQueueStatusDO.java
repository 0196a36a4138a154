// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDQueueStatusDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean status;

    public UCDQueueStatusDO() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean arg0) {
        this.status = arg0;
    }
}
