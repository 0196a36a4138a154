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

    public boolean equals(Object obj) {
        if (!(obj instanceof PresenceUserSystemProfileDO)) {
            return false;
        }
        PresenceUserSystemProfileDO other = (PresenceUserSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, enhancedAuthorization, reportInactive, reportOnPhone}, new Object[] {other.matchCriteriaNumber, other.enhancedAuthorization, other.reportInactive, other.reportOnPhone});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, enhancedAuthorization, reportInactive, reportOnPhone});
    }
}
