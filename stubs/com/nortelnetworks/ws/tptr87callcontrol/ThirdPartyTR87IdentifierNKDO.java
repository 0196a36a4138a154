// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.tptr87callcontrol;

public class ThirdPartyTR87IdentifierNKDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public ThirdPartyTR87IdentifierNKDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ThirdPartyTR87IdentifierNKDO)) {
            return false;
        }
        ThirdPartyTR87IdentifierNKDO other = (ThirdPartyTR87IdentifierNKDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
