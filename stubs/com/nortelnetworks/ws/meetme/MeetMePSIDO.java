// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMePSIDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public MeetMePSIDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMePSIDO)) {
            return false;
        }
        MeetMePSIDO other = (MeetMePSIDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, name}, new Object[] {other.matchCriteriaNumber, other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, name});
    }
}
