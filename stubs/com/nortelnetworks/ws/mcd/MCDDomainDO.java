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

    public boolean equals(Object obj) {
        if (!(obj instanceof MCDDomainDO)) {
            return false;
        }
        MCDDomainDO other = (MCDDomainDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, audioDevicePrefix, getCellularRoutingNumberEnabled}, new Object[] {other.matchCriteriaNumber, other.audioDevicePrefix, other.getCellularRoutingNumberEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, audioDevicePrefix, getCellularRoutingNumberEnabled});
    }
}
