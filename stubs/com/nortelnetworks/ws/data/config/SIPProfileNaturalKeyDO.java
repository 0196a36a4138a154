// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class SIPProfileNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public SIPProfileNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SIPProfileNaturalKeyDO)) {
            return false;
        }
        SIPProfileNaturalKeyDO other = (SIPProfileNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
