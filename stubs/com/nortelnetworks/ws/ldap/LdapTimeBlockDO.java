// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LdapTimeBlockDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String startTimeHour;

    protected java.lang.String startTimeMinute;

    protected java.lang.String startTimeFrequency;

    protected int day;

    protected java.lang.Boolean[] days;

    // a time block never set is not active
    protected java.lang.String activateSync = "false";

    public LdapTimeBlockDO() {
    }

    public java.lang.String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(java.lang.String arg0) {
        this.startTimeHour = arg0;
    }

    public java.lang.String getStartTimeMinute() {
        return startTimeMinute;
    }

    public void setStartTimeMinute(java.lang.String arg0) {
        this.startTimeMinute = arg0;
    }

    public java.lang.String getStartTimeFrequency() {
        return startTimeFrequency;
    }

    public void setStartTimeFrequency(java.lang.String arg0) {
        this.startTimeFrequency = arg0;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int arg0) {
        this.day = arg0;
    }

    public java.lang.Boolean[] getDays() {
        return days;
    }

    public void setDays(java.lang.Boolean[] arg0) {
        this.days = arg0;
    }

    public java.lang.String getActivateSync() {
        return activateSync;
    }

    public void setActivateSync(java.lang.String arg0) {
        this.activateSync = arg0;
    }
}
