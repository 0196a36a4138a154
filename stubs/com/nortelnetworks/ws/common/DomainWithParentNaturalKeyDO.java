// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class DomainWithParentNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    protected java.lang.String parentName;

    public DomainWithParentNaturalKeyDO() {
    }

    public java.lang.String getParentName() {
        return parentName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DomainWithParentNaturalKeyDO)) {
            return false;
        }
        DomainWithParentNaturalKeyDO other = (DomainWithParentNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, parentName}, new Object[] {other.name, other.parentName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, parentName});
    }
}
