// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class ProvisioningDataObject implements java.io.Serializable {

    protected int matchCriteriaNumber;

    public ProvisioningDataObject() {
    }

    public int getMatchCriteriaNumber() {
        return matchCriteriaNumber;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ProvisioningDataObject)) {
            return false;
        }
        ProvisioningDataObject other = (ProvisioningDataObject) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
