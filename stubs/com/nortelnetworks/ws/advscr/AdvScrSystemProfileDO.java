// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.advscr;

public class AdvScrSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected java.lang.Integer maxRinglists;

    protected java.lang.Integer maxRoutesPerUser;

    protected java.lang.Integer maxTelNumPerRinglist;

    protected boolean busyRoutingEnabled;

    protected boolean noAnswerRoutingEnabled;

    protected boolean notLoggedInRoutingEnabled;

    protected boolean presenceRoutingEnabled;

    protected boolean unreachableRoutingEnabled;

    public AdvScrSystemProfileDO() {
    }

    public java.lang.Integer getMaxRinglists() {
        return maxRinglists;
    }

    public java.lang.Integer getMaxRoutesPerUser() {
        return maxRoutesPerUser;
    }

    public java.lang.Integer getMaxTelNumPerRinglist() {
        return maxTelNumPerRinglist;
    }

    public boolean isBusyRoutingEnabled() {
        return busyRoutingEnabled;
    }

    public boolean isNoAnswerRoutingEnabled() {
        return noAnswerRoutingEnabled;
    }

    public boolean isNotLoggedInRoutingEnabled() {
        return notLoggedInRoutingEnabled;
    }

    public boolean isPresenceRoutingEnabled() {
        return presenceRoutingEnabled;
    }

    public boolean isUnreachableRoutingEnabled() {
        return unreachableRoutingEnabled;
    }

    public void setBusyRoutingEnabled(boolean arg0) {
        this.busyRoutingEnabled = arg0;
    }

    public void setMaxRinglists(java.lang.Integer arg0) {
        this.maxRinglists = arg0;
    }

    public void setMaxRoutesPerUser(java.lang.Integer arg0) {
        this.maxRoutesPerUser = arg0;
    }

    public void setMaxTelNumPerRinglist(java.lang.Integer arg0) {
        this.maxTelNumPerRinglist = arg0;
    }

    public void setNoAnswerRoutingEnabled(boolean arg0) {
        this.noAnswerRoutingEnabled = arg0;
    }

    public void setNotLoggedInRoutingEnabled(boolean arg0) {
        this.notLoggedInRoutingEnabled = arg0;
    }

    public void setPresenceRoutingEnabled(boolean arg0) {
        this.presenceRoutingEnabled = arg0;
    }

    public void setUnreachableRoutingEnabled(boolean arg0) {
        this.unreachableRoutingEnabled = arg0;
    }
}
