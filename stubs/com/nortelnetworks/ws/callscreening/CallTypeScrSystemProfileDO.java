// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

public class CallTypeScrSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean callTypeScrVSC;

    public CallTypeScrSystemProfileDO() {
    }

    public boolean isCallTypeScrVSC() {
        return callTypeScrVSC;
    }

    public void setCallTypeScrVSC(boolean arg0) {
        this.callTypeScrVSC = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CallTypeScrSystemProfileDO)) {
            return false;
        }
        CallTypeScrSystemProfileDO other = (CallTypeScrSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, callTypeScrVSC}, new Object[] {other.name, other.matchCriteriaNumber, other.callTypeScrVSC});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, callTypeScrVSC});
    }
}
