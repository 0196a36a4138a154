// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class SmdiServerNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    protected java.lang.String displayName;

    public SmdiServerNaturalKeyDO() {
    }

    public void setDisplayName(java.lang.String arg0) {
        this.displayName = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SmdiServerNaturalKeyDO)) {
            return false;
        }
        SmdiServerNaturalKeyDO other = (SmdiServerNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, displayName}, new Object[] {other.name, other.displayName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, displayName});
    }
}
