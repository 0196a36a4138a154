// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callreturn;

public class CallReturnSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callReturnVSCEnabled;

    public CallReturnSystemProfileDO() {
    }

    public boolean isCallReturnVSCEnabled() {
        return callReturnVSCEnabled;
    }

    public void setCallReturnVSCEnabled(boolean arg0) {
        this.callReturnVSCEnabled = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CallReturnSystemProfileDO)) {
            return false;
        }
        CallReturnSystemProfileDO other = (CallReturnSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, callReturnVSCEnabled}, new Object[] {other.name, other.matchCriteriaNumber, other.callReturnVSCEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, callReturnVSCEnabled});
    }
}
