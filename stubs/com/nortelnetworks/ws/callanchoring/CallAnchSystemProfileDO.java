// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callanchoring;

public class CallAnchSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callAnchEnabled;

    public CallAnchSystemProfileDO() {
    }

    public CallAnchSystemProfileDO(Object arg0, boolean arg1) {
        this.callAnchEnabled = arg1;
    }

    public boolean isCallAnchEnabled() {
        return callAnchEnabled;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CallAnchSystemProfileDO)) {
            return false;
        }
        CallAnchSystemProfileDO other = (CallAnchSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, callAnchEnabled}, new Object[] {other.name, other.matchCriteriaNumber, other.callAnchEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, callAnchEnabled});
    }
}
