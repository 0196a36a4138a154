// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class StartStopDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int start;

    protected int stop;

    public StartStopDO() {
    }

    public void setStart(int arg0) {
        this.start = arg0;
    }

    public void setStop(int arg0) {
        this.stop = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StartStopDO)) {
            return false;
        }
        StartStopDO other = (StartStopDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, start, stop}, new Object[] {other.matchCriteriaNumber, other.start, other.stop});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, start, stop});
    }
}
