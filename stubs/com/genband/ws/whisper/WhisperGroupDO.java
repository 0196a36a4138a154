// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.whisper;

public class WhisperGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    private boolean active;

    private boolean warningToneActive;

    private java.util.List<java.lang.String> participants;

    private java.util.List<java.lang.String> whisperers;

    public WhisperGroupDO() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean arg0) {
        this.active = arg0;
    }

    public boolean isWarningToneActive() {
        return warningToneActive;
    }

    public void setWarningToneActive(boolean arg0) {
        this.warningToneActive = arg0;
    }

    public java.util.List<java.lang.String> getParticipants() {
        return participants;
    }

    public void setParticipants(java.util.List<java.lang.String> arg0) {
        this.participants = arg0;
    }

    public java.util.List<java.lang.String> getWhisperers() {
        return whisperers;
    }

    public void setWhisperers(java.util.List<java.lang.String> arg0) {
        this.whisperers = arg0;
    }
}
