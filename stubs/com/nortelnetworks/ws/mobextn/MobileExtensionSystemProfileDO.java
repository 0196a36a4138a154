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

    public MobileExtensionSystemProfileDO(Object arg0, boolean arg1, boolean arg2, boolean arg3, com.nortelnetworks.ws.mobextn.AutoCallParkModeNKDO arg4, boolean arg5, boolean arg6, boolean arg7, boolean arg8, int arg9, int arg10, boolean arg11, com.nortelnetworks.ws.mobextn.MobExtnSAIMSRCCModeNKDO arg12, com.nortelnetworks.ws.mobextn.MobExtnSSLRCCModeNKDO arg13, boolean arg14, int arg15) {
        this.autoCallParkMode = arg4;
        this.saimsRCCMode = arg12;
        this.sslRCCMode = arg13;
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

    public boolean equals(Object obj) {
        if (!(obj instanceof MobileExtensionSystemProfileDO)) {
            return false;
        }
        MobileExtensionSystemProfileDO other = (MobileExtensionSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, autoCallParkMode, maxAutoParkedCalls, maxDuration, saimsRCCMode, sslRCCMode, voipTerminationResponseTimer, anyRegisteredClientEnabled, autoCallParkAllCalls, autoCallParkEnabled, autoCallParkPrefixReceived, callClearingEnabled, clientControlledCallDispositionEnabled, fixedDeviceEnabled, mobileDeviceEnabled, voipEnabled}, new Object[] {other.name, other.matchCriteriaNumber, other.autoCallParkMode, other.maxAutoParkedCalls, other.maxDuration, other.saimsRCCMode, other.sslRCCMode, other.voipTerminationResponseTimer, other.anyRegisteredClientEnabled, other.autoCallParkAllCalls, other.autoCallParkEnabled, other.autoCallParkPrefixReceived, other.callClearingEnabled, other.clientControlledCallDispositionEnabled, other.fixedDeviceEnabled, other.mobileDeviceEnabled, other.voipEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, autoCallParkMode, maxAutoParkedCalls, maxDuration, saimsRCCMode, sslRCCMode, voipTerminationResponseTimer, anyRegisteredClientEnabled, autoCallParkAllCalls, autoCallParkEnabled, autoCallParkPrefixReceived, callClearingEnabled, clientControlledCallDispositionEnabled, fixedDeviceEnabled, mobileDeviceEnabled, voipEnabled});
    }
}
