// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.routing;

public class NumberQualifierNKDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public NumberQualifierNKDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof NumberQualifierNKDO)) {
            return false;
        }
        NumberQualifierNKDO other = (NumberQualifierNKDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
