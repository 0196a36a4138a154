// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911SystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    public E911SystemProfileDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof E911SystemProfileDO)) {
            return false;
        }
        E911SystemProfileDO other = (E911SystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber}, new Object[] {other.name, other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber});
    }
}
