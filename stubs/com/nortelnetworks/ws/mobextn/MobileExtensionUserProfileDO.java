// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobileExtensionUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String audioDevicePrefix;

    protected com.nortelnetworks.ws.mobextn.MEVoipFixedDNNKDO fixedVoipDN;

    protected com.nortelnetworks.ws.mobextn.MobileExtensionDNNKDO mobileDN;

    protected com.nortelnetworks.ws.mobextn.MEVoipMobileDNNKDO mobileVoipDN;

    protected boolean voIPifNoSubscription;

    protected boolean rccWithTPClient;

    public MobileExtensionUserProfileDO() {
    }

    public java.lang.String getAudioDevicePrefix() {
        return audioDevicePrefix;
    }

    public com.nortelnetworks.ws.mobextn.MEVoipFixedDNNKDO getFixedVoipDN() {
        return fixedVoipDN;
    }

    public com.nortelnetworks.ws.mobextn.MobileExtensionDNNKDO getMobileDN() {
        return mobileDN;
    }

    public com.nortelnetworks.ws.mobextn.MEVoipMobileDNNKDO getMobileVoipDN() {
        return mobileVoipDN;
    }

    public boolean isVoIPifNoSubscription() {
        return voIPifNoSubscription;
    }

    public void setAudioDevicePrefix(java.lang.String arg0) {
        this.audioDevicePrefix = arg0;
    }

    public void setFixedVoipDN(com.nortelnetworks.ws.mobextn.MEVoipFixedDNNKDO arg0) {
        this.fixedVoipDN = arg0;
    }

    public void setMobileDN(com.nortelnetworks.ws.mobextn.MobileExtensionDNNKDO arg0) {
        this.mobileDN = arg0;
    }

    public void setMobileVoipDN(com.nortelnetworks.ws.mobextn.MEVoipMobileDNNKDO arg0) {
        this.mobileVoipDN = arg0;
    }

    public void setRccWithTPClient(boolean arg0) {
        this.rccWithTPClient = arg0;
    }

    public void setVoIPifNoSubscription(java.lang.Boolean arg0) {
        this.voIPifNoSubscription = arg0;
    }
}
