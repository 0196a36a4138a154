// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class AddressNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public AddressNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AddressNaturalKeyDO)) {
            return false;
        }
        AddressNaturalKeyDO other = (AddressNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
