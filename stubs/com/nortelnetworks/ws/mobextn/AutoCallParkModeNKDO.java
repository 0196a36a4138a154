// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class AutoCallParkModeNKDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public AutoCallParkModeNKDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AutoCallParkModeNKDO)) {
            return false;
        }
        AutoCallParkModeNKDO other = (AutoCallParkModeNKDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
