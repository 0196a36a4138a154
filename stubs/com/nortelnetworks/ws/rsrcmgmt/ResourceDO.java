// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.rsrcmgmt;

public class ResourceDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int assignedCount;

    protected com.nortelnetworks.ws.common.LicenseKeyCodeDO keyCodeName;

    public ResourceDO() {
    }

    public void setAssignedCount(int arg0) {
        this.assignedCount = arg0;
    }

    public void setKeyCodeName(com.nortelnetworks.ws.common.LicenseKeyCodeDO arg0) {
        this.keyCodeName = arg0;
    }
}
