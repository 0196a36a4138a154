// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class TimeBlock implements java.io.Serializable {

    protected java.lang.Boolean[] days;

    protected java.lang.String startTime;

    protected java.lang.String stopTime;

    public TimeBlock() {
    }

    public java.lang.Boolean[] getDays() {
        return days;
    }

    public java.lang.String getStartTime() {
        return startTime;
    }

    public java.lang.String getStopTime() {
        return stopTime;
    }

    public void setDays(java.lang.Boolean[] arg0) {
        this.days = arg0;
    }

    public void setStartTime(java.lang.String arg0) {
        this.startTime = arg0;
    }

    public void setStopTime(java.lang.String arg0) {
        this.stopTime = arg0;
    }
}
