// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class ForeignDomainAliasNKDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public ForeignDomainAliasNKDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ForeignDomainAliasNKDO)) {
            return false;
        }
        ForeignDomainAliasNKDO other = (ForeignDomainAliasNKDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
