// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.pushnotification;

public class PushNotificationUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean pushNotificationEnabled;

    public PushNotificationUserProfileDO() {
    }

    public boolean isPushNotificationEnabled() {
        return pushNotificationEnabled;
    }

    public void setPushNotificationEnabled(boolean arg0) {
        this.pushNotificationEnabled = arg0;
    }
}
