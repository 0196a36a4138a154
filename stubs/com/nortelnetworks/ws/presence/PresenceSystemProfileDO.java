// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public class PresenceSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected java.lang.Integer inactivityTimer;

    protected java.lang.Integer maxFriends;

    protected boolean enhancedAuthorization;

    protected boolean reportInactive;

    protected boolean reportOnPhone;

    public PresenceSystemProfileDO() {
    }

    public java.lang.Integer getInactivityTimer() {
        return inactivityTimer;
    }

    public java.lang.Integer getMaxFriends() {
        return maxFriends;
    }

    public boolean isEnhancedAuthorization() {
        return enhancedAuthorization;
    }

    public boolean isReportInactive() {
        return reportInactive;
    }

    public boolean isReportOnPhone() {
        return reportOnPhone;
    }

    public void setEnhancedAuthorization(boolean arg0) {
        this.enhancedAuthorization = arg0;
    }

    public void setInactivityTimer(java.lang.Integer arg0) {
        this.inactivityTimer = arg0;
    }

    public void setMaxFriends(java.lang.Integer arg0) {
        this.maxFriends = arg0;
    }

    public void setReportInactive(boolean arg0) {
        this.reportInactive = arg0;
    }

    public void setReportOnPhone(boolean arg0) {
        this.reportOnPhone = arg0;
    }
}
