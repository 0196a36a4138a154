// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeUserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String accessCode;

    protected java.lang.String audioRecEmailAddr;

    protected java.lang.String entryExitIndication;

    protected boolean audioEmotIconsEnabled;

    protected boolean chairEnds;

    protected boolean fastStart;

    protected boolean imEnabled;

    public MeetMeUserDO() {
    }

    public java.lang.String getAccessCode() {
        return accessCode;
    }

    public java.lang.String getAudioRecEmailAddr() {
        return audioRecEmailAddr;
    }

    public java.lang.String getEntryExitIndication() {
        return entryExitIndication;
    }

    public boolean isAudioEmotIconsEnabled() {
        return audioEmotIconsEnabled;
    }

    public boolean isChairEnds() {
        return chairEnds;
    }

    public boolean isFastStart() {
        return fastStart;
    }

    public boolean isImEnabled() {
        return imEnabled;
    }

    public void setAccessCode(java.lang.String arg0) {
        this.accessCode = arg0;
    }

    public void setAudioEmotIconsEnabled(boolean arg0) {
        this.audioEmotIconsEnabled = arg0;
    }

    public void setAudioRecEmailAddr(java.lang.String arg0) {
        this.audioRecEmailAddr = arg0;
    }

    public void setChairEnds(boolean arg0) {
        this.chairEnds = arg0;
    }

    public void setEntryExitIndication(java.lang.String arg0) {
        this.entryExitIndication = arg0;
    }

    public void setFastStart(boolean arg0) {
        this.fastStart = arg0;
    }

    public void setImEnabled(boolean arg0) {
        this.imEnabled = arg0;
    }
}
