// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clir;

public class CLIRUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean callidPrivacyEnabled;

    public CLIRUserProfileDO() {
    }

    public boolean isCallidPrivacyEnabled() {
        return callidPrivacyEnabled;
    }

    public void setCallidPrivacyEnabled(java.lang.Boolean arg0) {
        this.callidPrivacyEnabled = arg0;
    }
}
