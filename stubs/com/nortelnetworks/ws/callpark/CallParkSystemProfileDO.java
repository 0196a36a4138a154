// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpark;

public class CallParkSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int autoRetrieveTimer;

    protected boolean autoRetrieveEnabled;

    protected boolean mohOnGenLotEnabled;

    public CallParkSystemProfileDO() {
    }

    public int getAutoRetrieveTimer() {
        return autoRetrieveTimer;
    }

    public boolean isAutoRetrieveEnabled() {
        return autoRetrieveEnabled;
    }

    public boolean isMohOnGenLotEnabled() {
        return mohOnGenLotEnabled;
    }

    public void setAutoRetrieveEnabled(boolean arg0) {
        this.autoRetrieveEnabled = arg0;
    }

    public void setAutoRetrieveTimer(java.lang.Integer arg0) {
        this.autoRetrieveTimer = arg0;
    }

    public void setMohOnGenLotEnabled(boolean arg0) {
        this.mohOnGenLotEnabled = arg0;
    }
}
