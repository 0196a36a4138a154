// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public class PresenceUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int enhancedAuthorization;

    protected int inactivityTimer;

    protected boolean reportInactive;

    protected boolean reportOnPhone;

    public PresenceUserProfileDO() {
    }

    public int getEnhancedAuthorization() {
        return enhancedAuthorization;
    }

    public int getInactivityTimer() {
        return inactivityTimer;
    }

    public boolean isReportInactive() {
        return reportInactive;
    }

    public boolean isReportOnPhone() {
        return reportOnPhone;
    }

    public void setEnhancedAuthorization(int arg0) {
        this.enhancedAuthorization = arg0;
    }

    public void setInactivityTimer(int arg0) {
        this.inactivityTimer = arg0;
    }

    public void setReportInactive(boolean arg0) {
        this.reportInactive = arg0;
    }

    public void setReportOnPhone(boolean arg0) {
        this.reportOnPhone = arg0;
    }
}
