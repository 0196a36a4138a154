// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeMASConfResultsDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public MeetMeMASConfResultsDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMeMASConfResultsDO)) {
            return false;
        }
        MeetMeMASConfResultsDO other = (MeetMeMASConfResultsDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
