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

    public MeetMeSystemProfileDO(Object arg0, boolean arg1, int arg2, boolean arg3, boolean arg4, boolean arg5) {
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

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMeSystemProfileDO)) {
            return false;
        }
        MeetMeSystemProfileDO other = (MeetMeSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, maxParticipants, audioRecordingEnabled, premiumConfEnabled, videoConfEnabled, webCollabEnabled}, new Object[] {other.name, other.matchCriteriaNumber, other.maxParticipants, other.audioRecordingEnabled, other.premiumConfEnabled, other.videoConfEnabled, other.webCollabEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, maxParticipants, audioRecordingEnabled, premiumConfEnabled, videoConfEnabled, webCollabEnabled});
    }
}
