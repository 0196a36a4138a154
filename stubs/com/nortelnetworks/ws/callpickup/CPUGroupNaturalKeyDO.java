// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUGroupNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public CPUGroupNaturalKeyDO() {
    }

    public CPUGroupNaturalKeyDO(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CPUGroupNaturalKeyDO)) {
            return false;
        }
        CPUGroupNaturalKeyDO other = (CPUGroupNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
