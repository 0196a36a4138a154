// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public class MEVoipFixedDNNKDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public MEVoipFixedDNNKDO() {
    }

    public MEVoipFixedDNNKDO(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MEVoipFixedDNNKDO)) {
            return false;
        }
        MEVoipFixedDNNKDO other = (MEVoipFixedDNNKDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
