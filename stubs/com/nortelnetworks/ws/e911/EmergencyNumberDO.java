// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class EmergencyNumberDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public EmergencyNumberDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof EmergencyNumberDO)) {
            return false;
        }
        EmergencyNumberDO other = (EmergencyNumberDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
