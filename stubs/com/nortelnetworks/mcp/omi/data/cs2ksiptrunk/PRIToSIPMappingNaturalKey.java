// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.cs2ksiptrunk;

/**
 * This stub has no setter or filled constructor, so name stays null.
 */
public class PRIToSIPMappingNaturalKey implements java.io.Serializable {

    protected java.lang.String name;

    public PRIToSIPMappingNaturalKey() {
    }

    public java.lang.String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PRIToSIPMappingNaturalKey)) {
            return false;
        }
        PRIToSIPMappingNaturalKey other = (PRIToSIPMappingNaturalKey) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
