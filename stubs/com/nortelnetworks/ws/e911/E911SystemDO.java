// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911SystemDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public E911SystemDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof E911SystemDO)) {
            return false;
        }
        E911SystemDO other = (E911SystemDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
