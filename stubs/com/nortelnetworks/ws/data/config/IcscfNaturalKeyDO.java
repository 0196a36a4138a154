// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class IcscfNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public IcscfNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof IcscfNaturalKeyDO)) {
            return false;
        }
        IcscfNaturalKeyDO other = (IcscfNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
