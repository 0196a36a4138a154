// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class VoiceMailSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean revertiveCallSupport;

    protected boolean voiceMailViaVSC;

    public VoiceMailSystemProfileDO() {
    }

    public VoiceMailSystemProfileDO(Object arg0, boolean arg1, boolean arg2) {
    }

    public boolean isRevertiveCallSupport() {
        return revertiveCallSupport;
    }

    public boolean isVoiceMailViaVSC() {
        return voiceMailViaVSC;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VoiceMailSystemProfileDO)) {
            return false;
        }
        VoiceMailSystemProfileDO other = (VoiceMailSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, revertiveCallSupport, voiceMailViaVSC}, new Object[] {other.name, other.matchCriteriaNumber, other.revertiveCallSupport, other.voiceMailViaVSC});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, revertiveCallSupport, voiceMailViaVSC});
    }
}
