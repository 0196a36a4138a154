// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMePinDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String pin;

    public MeetMePinDO() {
    }

    public void setPin(java.lang.String arg0) {
        this.pin = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMePinDO)) {
            return false;
        }
        MeetMePinDO other = (MeetMePinDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, pin}, new Object[] {other.matchCriteriaNumber, other.pin});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, pin});
    }
}
