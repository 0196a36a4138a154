// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.rsrcmgmt;

public class DomainResourceDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int assignedCount;

    protected com.nortelnetworks.ws.common.LicenseKeyCodeDO keyCodeName;

    protected int trackedUsage;

    public DomainResourceDO() {
    }

    public int getAssignedCount() {
        return assignedCount;
    }

    public com.nortelnetworks.ws.common.LicenseKeyCodeDO getKeyCodeName() {
        return keyCodeName;
    }

    public int getTrackedUsage() {
        return trackedUsage;
    }
}
