// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.cs2ksiptrunk;

/**
 * This stub has no setter or filled constructor, so mapName stays null.
 */
public class HeaderMappingNaturalKey implements java.io.Serializable {

    protected java.lang.String mapName;

    public HeaderMappingNaturalKey() {
    }

    public java.lang.String getMapName() {
        return mapName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof HeaderMappingNaturalKey)) {
            return false;
        }
        HeaderMappingNaturalKey other = (HeaderMappingNaturalKey) obj;
        return java.util.Arrays.deepEquals(new Object[] {mapName}, new Object[] {other.mapName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {mapName});
    }
}
