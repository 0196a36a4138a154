// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dnnumqual;

public class PublicDNNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public PublicDNNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PublicDNNaturalKeyDO)) {
            return false;
        }
        PublicDNNaturalKeyDO other = (PublicDNNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
