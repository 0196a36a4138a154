// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ncwd;

public class NcwdUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean ncwdEnabled;

    public NcwdUserProfileDO() {
    }

    public NcwdUserProfileDO(boolean arg0) {
        this.ncwdEnabled = arg0;
    }

    public boolean isNcwdEnabled() {
        return ncwdEnabled;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof NcwdUserProfileDO)) {
            return false;
        }
        NcwdUserProfileDO other = (NcwdUserProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, ncwdEnabled}, new Object[] {other.matchCriteriaNumber, other.ncwdEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, ncwdEnabled});
    }
}
