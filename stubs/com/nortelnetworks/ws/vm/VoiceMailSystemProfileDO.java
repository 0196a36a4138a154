// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class VoiceMailSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean revertiveCallSupport;

    protected boolean voiceMailViaVSC;

    public VoiceMailSystemProfileDO() {
    }

    public VoiceMailSystemProfileDO(java.lang.String arg0, boolean arg1, boolean arg2) {
        this.name = arg0;
        this.revertiveCallSupport = arg1;
    }

    public boolean isRevertiveCallSupport() {
        return revertiveCallSupport;
    }

    public boolean isVoiceMailViaVSC() {
        return voiceMailViaVSC;
    }
}
