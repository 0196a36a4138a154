// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public class PresenceUserSystemProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean enhancedAuthorization;

    protected boolean reportInactive;

    protected boolean reportOnPhone;

    public PresenceUserSystemProfileDO() {
    }

    public boolean isEnhancedAuthorization() {
        return enhancedAuthorization;
    }

    public boolean isReportInactive() {
        return reportInactive;
    }

    public boolean isReportOnPhone() {
        return reportOnPhone;
    }
}
