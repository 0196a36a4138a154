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

    public boolean equals(Object obj) {
        if (!(obj instanceof UCDQueueStatusDO)) {
            return false;
        }
        UCDQueueStatusDO other = (UCDQueueStatusDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, status}, new Object[] {other.matchCriteriaNumber, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, status});
    }
}
