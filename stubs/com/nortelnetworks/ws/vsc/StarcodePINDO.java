// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public class StarcodePINDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public StarcodePINDO() {
    }

    public StarcodePINDO(java.lang.String arg0) {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StarcodePINDO)) {
            return false;
        }
        StarcodePINDO other = (StarcodePINDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
