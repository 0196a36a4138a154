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
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CLIRUserProfileDO)) {
            return false;
        }
        CLIRUserProfileDO other = (CLIRUserProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, callidPrivacyEnabled}, new Object[] {other.matchCriteriaNumber, other.callidPrivacyEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, callidPrivacyEnabled});
    }
}
