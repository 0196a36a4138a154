// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpark;

public class CallParkUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.Integer autoRetrieveTimer;

    protected boolean autoRetrieveEnabled;

    public CallParkUserProfileDO() {
    }

    public java.lang.Integer getAutoRetrieveTimer() {
        return autoRetrieveTimer;
    }

    public boolean isAutoRetrieveEnabled() {
        return autoRetrieveEnabled;
    }

    public void setAutoRetrieveEnabled(java.lang.Boolean arg0) {
        this.autoRetrieveEnabled = arg0;
    }

    public void setAutoRetrieveTimer(java.lang.Integer arg0) {
        this.autoRetrieveTimer = arg0;
    }
}
