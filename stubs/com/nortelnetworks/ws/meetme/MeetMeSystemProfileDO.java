// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int maxParticipants;

    protected boolean audioRecordingEnabled;

    protected boolean premiumConfEnabled;

    protected boolean videoConfEnabled;

    protected boolean webCollabEnabled;

    public MeetMeSystemProfileDO() {
    }

    public MeetMeSystemProfileDO(java.lang.String arg0, boolean arg1, int arg2, boolean arg3, boolean arg4, boolean arg5) {
        this.name = arg0;
        this.audioRecordingEnabled = arg1;
        this.maxParticipants = arg2;
        this.premiumConfEnabled = arg3;
        this.videoConfEnabled = arg4;
        this.webCollabEnabled = arg5;
    }

    public int getMaxParticipants() {
        return maxParticipants;
    }

    public boolean isAudioRecordingEnabled() {
        return audioRecordingEnabled;
    }

    public boolean isPremiumConfEnabled() {
        return premiumConfEnabled;
    }

    public boolean isVideoConfEnabled() {
        return videoConfEnabled;
    }

    public boolean isWebCollabEnabled() {
        return webCollabEnabled;
    }
}
