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

    public boolean equals(Object obj) {
        if (!(obj instanceof DomainResourceDO)) {
            return false;
        }
        DomainResourceDO other = (DomainResourceDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, assignedCount, keyCodeName, trackedUsage}, new Object[] {other.matchCriteriaNumber, other.assignedCount, other.keyCodeName, other.trackedUsage});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, assignedCount, keyCodeName, trackedUsage});
    }
}
