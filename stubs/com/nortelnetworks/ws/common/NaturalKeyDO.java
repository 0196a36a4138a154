// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class NaturalKeyDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public NaturalKeyDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof NaturalKeyDO)) {
            return false;
        }
        NaturalKeyDO other = (NaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
