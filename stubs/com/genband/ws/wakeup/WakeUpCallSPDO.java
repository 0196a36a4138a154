// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.wakeup;

public class WakeUpCallSPDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int maxRetries;

    protected int reschedulingDuration;

    public WakeUpCallSPDO() {
    }

    public WakeUpCallSPDO(java.lang.String arg0, int arg1, int arg2) {
        this.name = arg0;
        this.maxRetries = arg1;
        this.reschedulingDuration = arg2;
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
}
