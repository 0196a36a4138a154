// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeMASAppSessionDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public MeetMeMASAppSessionDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMeMASAppSessionDO)) {
            return false;
        }
        MeetMeMASAppSessionDO other = (MeetMeMASAppSessionDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
