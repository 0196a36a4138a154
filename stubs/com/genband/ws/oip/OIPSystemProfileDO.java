// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.oip;

public class OIPSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean origIdPresentationEnabled;

    public OIPSystemProfileDO() {
    }

    public OIPSystemProfileDO(Object arg0, boolean arg1) {
        this.origIdPresentationEnabled = arg1;
    }

    public boolean isOrigIdPresentationEnabled() {
        return origIdPresentationEnabled;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof OIPSystemProfileDO)) {
            return false;
        }
        OIPSystemProfileDO other = (OIPSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, origIdPresentationEnabled}, new Object[] {other.name, other.matchCriteriaNumber, other.origIdPresentationEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, origIdPresentationEnabled});
    }
}
