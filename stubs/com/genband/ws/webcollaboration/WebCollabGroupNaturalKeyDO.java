// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.webcollaboration;

public class WebCollabGroupNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public WebCollabGroupNaturalKeyDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof WebCollabGroupNaturalKeyDO)) {
            return false;
        }
        WebCollabGroupNaturalKeyDO other = (WebCollabGroupNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
