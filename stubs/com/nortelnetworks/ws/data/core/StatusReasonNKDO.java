// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.core;

public class StatusReasonNKDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public StatusReasonNKDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof StatusReasonNKDO)) {
            return false;
        }
        StatusReasonNKDO other = (StatusReasonNKDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
