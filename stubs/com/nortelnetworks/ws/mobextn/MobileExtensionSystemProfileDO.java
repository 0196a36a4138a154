// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MobileExtensionSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected com.nortelnetworks.ws.mobextn.AutoCallParkModeNKDO autoCallParkMode;

    protected int maxAutoParkedCalls;

    protected int maxDuration;

    protected com.nortelnetworks.ws.mobextn.MobExtnSAIMSRCCModeNKDO saimsRCCMode;

    protected com.nortelnetworks.ws.mobextn.MobExtnSSLRCCModeNKDO sslRCCMode;

    protected int voipTerminationResponseTimer;

    protected boolean anyRegisteredClientEnabled;

    protected boolean autoCallParkAllCalls;

    protected boolean autoCallParkEnabled;

    protected boolean autoCallParkPrefixReceived;

    protected boolean callClearingEnabled;

    protected boolean clientControlledCallDispositionEnabled;

    protected boolean fixedDeviceEnabled;

    protected boolean mobileDeviceEnabled;

    protected boolean voipEnabled;

    public MobileExtensionSystemProfileDO() {
    }

    public MobileExtensionSystemProfileDO(java.lang.String arg0, boolean arg1, boolean arg2, boolean arg3, com.nortelnetworks.ws.mobextn.AutoCallParkModeNKDO arg4, boolean arg5, boolean arg6, boolean arg7, boolean arg8, int arg9, int arg10, boolean arg11, com.nortelnetworks.ws.mobextn.MobExtnSAIMSRCCModeNKDO arg12, com.nortelnetworks.ws.mobextn.MobExtnSSLRCCModeNKDO arg13, boolean arg14, int arg15) {
        this.name = arg0;
        this.anyRegisteredClientEnabled = arg1;
        this.autoCallParkAllCalls = arg2;
        this.autoCallParkEnabled = arg3;
        this.autoCallParkMode = arg4;
        this.autoCallParkPrefixReceived = arg5;
        this.callClearingEnabled = arg6;
        this.clientControlledCallDispositionEnabled = arg7;
        this.fixedDeviceEnabled = arg8;
        this.maxAutoParkedCalls = arg9;
        this.maxDuration = arg10;
        this.mobileDeviceEnabled = arg11;
        this.saimsRCCMode = arg12;
        this.sslRCCMode = arg13;
        this.voipEnabled = arg14;
        this.voipTerminationResponseTimer = arg15;
    }

    public com.nortelnetworks.ws.mobextn.AutoCallParkModeNKDO getAutoCallParkMode() {
        return autoCallParkMode;
    }

    public int getMaxAutoParkedCalls() {
        return maxAutoParkedCalls;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public com.nortelnetworks.ws.mobextn.MobExtnSAIMSRCCModeNKDO getSaimsRCCMode() {
        return saimsRCCMode;
    }

    public com.nortelnetworks.ws.mobextn.MobExtnSSLRCCModeNKDO getSslRCCMode() {
        return sslRCCMode;
    }

    public int getVoipTerminationResponseTimer() {
        return voipTerminationResponseTimer;
    }

    public boolean isAnyRegisteredClientEnabled() {
        return anyRegisteredClientEnabled;
    }

    public boolean isAutoCallParkAllCalls() {
        return autoCallParkAllCalls;
    }

    public boolean isAutoCallParkEnabled() {
        return autoCallParkEnabled;
    }

    public boolean isAutoCallParkPrefixReceived() {
        return autoCallParkPrefixReceived;
    }

    public boolean isCallClearingEnabled() {
        return callClearingEnabled;
    }

    public boolean isClientControlledCallDispositionEnabled() {
        return clientControlledCallDispositionEnabled;
    }

    public boolean isFixedDeviceEnabled() {
        return fixedDeviceEnabled;
    }

    public boolean isMobileDeviceEnabled() {
        return mobileDeviceEnabled;
    }

    public boolean isVoipEnabled() {
        return voipEnabled;
    }

    public void setAutoCallParkMode(com.nortelnetworks.ws.mobextn.AutoCallParkModeNKDO arg0) {
        this.autoCallParkMode = arg0;
    }

    public void setSaimsRCCMode(com.nortelnetworks.ws.mobextn.MobExtnSAIMSRCCModeNKDO arg0) {
        this.saimsRCCMode = arg0;
    }

    public void setSslRCCMode(com.nortelnetworks.ws.mobextn.MobExtnSSLRCCModeNKDO arg0) {
        this.sslRCCMode = arg0;
    }

    public void setVoipTerminationResponseTimer(int arg0) {
        this.voipTerminationResponseTimer = arg0;
    }
}
