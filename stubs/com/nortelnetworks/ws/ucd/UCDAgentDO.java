// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDAgentDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean status;

    protected java.lang.String name;

    public UCDAgentDO() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setStatus(boolean arg0) {
        this.status = arg0;
    }
}
