// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class UserVoicemailDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String voiceMail;

    protected com.nortelnetworks.ws.vm.VMServerNaturalKeyDO voiceMailServer;

    public UserVoicemailDO() {
    }

    public java.lang.String getVoiceMail() {
        return voiceMail;
    }

    public com.nortelnetworks.ws.vm.VMServerNaturalKeyDO getVoiceMailServer() {
        return voiceMailServer;
    }

    public void setVoiceMail(java.lang.String arg0) {
        this.voiceMail = arg0;
    }

    public void setVoiceMailServer(com.nortelnetworks.ws.vm.VMServerNaturalKeyDO arg0) {
        this.voiceMailServer = arg0;
    }
}
