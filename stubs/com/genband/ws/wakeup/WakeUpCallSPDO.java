// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.wakeup;

public class WakeUpCallSPDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int maxRetries;

    protected int reschedulingDuration;

    public WakeUpCallSPDO() {
    }

    public WakeUpCallSPDO(Object arg0, int arg1, int arg2) {
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getReschedulingDuration() {
        return reschedulingDuration;
    }

    public void setMaxRetries(int arg0) {
        this.maxRetries = arg0;
    }

    public void setReschedulingDuration(int arg0) {
        this.reschedulingDuration = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WakeUpCallSPDO)) {
            return false;
        }
        WakeUpCallSPDO other = (WakeUpCallSPDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, maxRetries, reschedulingDuration}, new Object[] {other.name, other.matchCriteriaNumber, other.maxRetries, other.reschedulingDuration});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, maxRetries, reschedulingDuration});
    }
}
