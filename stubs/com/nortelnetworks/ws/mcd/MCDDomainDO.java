// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mcd;

public class MCDDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String audioDevicePrefix;

    protected boolean getCellularRoutingNumberEnabled;

    public MCDDomainDO() {
    }

    public java.lang.String getAudioDevicePrefix() {
        return audioDevicePrefix;
    }

    public boolean isGetCellularRoutingNumberEnabled() {
        return getCellularRoutingNumberEnabled;
    }

    public void setAudioDevicePrefix(java.lang.String arg0) {
        this.audioDevicePrefix = arg0;
    }

    public void setGetCellularRoutingNumberEnabled(boolean arg0) {
        this.getCellularRoutingNumberEnabled = arg0;
    }
}
