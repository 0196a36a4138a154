// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class ECSServerNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public ECSServerNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ECSServerNaturalKeyDO)) {
            return false;
        }
        ECSServerNaturalKeyDO other = (ECSServerNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
