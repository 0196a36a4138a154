// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clir;

public class CLIRSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callidPermanentVSCEnabled;

    protected boolean callidPresentationVSCEnabled;

    protected boolean callidPrivacyEnabled;

    protected boolean callidRestrictionVSCEnabled;

    protected boolean mediaPrivacyEnabled;

    protected boolean permanent;

    public CLIRSystemProfileDO() {
    }

    public boolean isCallidPermanentVSCEnabled() {
        return callidPermanentVSCEnabled;
    }

    public boolean isCallidPresentationVSCEnabled() {
        return callidPresentationVSCEnabled;
    }

    public boolean isCallidPrivacyEnabled() {
        return callidPrivacyEnabled;
    }

    public boolean isCallidRestrictionVSCEnabled() {
        return callidRestrictionVSCEnabled;
    }

    public boolean isMediaPrivacyEnabled() {
        return mediaPrivacyEnabled;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setCallidPermanentVSCEnabled(boolean arg0) {
        this.callidPermanentVSCEnabled = arg0;
    }

    public void setCallidPresentationVSCEnabled(boolean arg0) {
        this.callidPresentationVSCEnabled = arg0;
    }

    public void setCallidPrivacyEnabled(boolean arg0) {
        this.callidPrivacyEnabled = arg0;
    }

    public void setCallidRestrictionVSCEnabled(boolean arg0) {
        this.callidRestrictionVSCEnabled = arg0;
    }

    public void setMediaPrivacyEnabled(boolean arg0) {
        this.mediaPrivacyEnabled = arg0;
    }

    public void setPermanent(boolean arg0) {
        this.permanent = arg0;
    }
}
