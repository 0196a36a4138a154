// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callanchoring;

public class CallAnchUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO callAnchDn;

    public CallAnchUserProfileDO() {
    }

    public com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO getCallAnchDn() {
        return callAnchDn;
    }

    public void setCallAnchDn(com.nortelnetworks.ws.callanchoring.CallAnchDNNKDO arg0) {
        this.callAnchDn = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CallAnchUserProfileDO)) {
            return false;
        }
        CallAnchUserProfileDO other = (CallAnchUserProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, callAnchDn}, new Object[] {other.matchCriteriaNumber, other.callAnchDn});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, callAnchDn});
    }
}
