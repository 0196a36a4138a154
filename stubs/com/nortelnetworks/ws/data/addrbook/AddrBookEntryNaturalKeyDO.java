// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.addrbook;

public class AddrBookEntryNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public AddrBookEntryNaturalKeyDO() {
    }

    public AddrBookEntryNaturalKeyDO(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AddrBookEntryNaturalKeyDO)) {
            return false;
        }
        AddrBookEntryNaturalKeyDO other = (AddrBookEntryNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
