// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class SessMgrNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    protected java.lang.String displayName;

    public SessMgrNaturalKeyDO() {
    }

    public SessMgrNaturalKeyDO(java.lang.String arg0) {
        this.name = arg0;
    }

    public SessMgrNaturalKeyDO(java.lang.String arg0, java.lang.String arg1) {
        this.displayName = arg0;
        this.name = arg1;
    }

    public void setDisplayName(java.lang.String arg0) {
        this.displayName = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SessMgrNaturalKeyDO)) {
            return false;
        }
        SessMgrNaturalKeyDO other = (SessMgrNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, displayName}, new Object[] {other.name, other.displayName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, displayName});
    }
}
