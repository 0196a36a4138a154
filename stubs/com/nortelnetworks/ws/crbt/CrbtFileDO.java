// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public class CrbtFileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String displayName;

    protected java.lang.String name;

    public CrbtFileDO() {
    }

    public java.lang.String getDisplayName() {
        return displayName;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setDisplayName(java.lang.String arg0) {
        this.displayName = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
