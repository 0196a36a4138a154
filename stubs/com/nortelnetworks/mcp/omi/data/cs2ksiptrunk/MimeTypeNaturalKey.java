// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.cs2ksiptrunk;

public class MimeTypeNaturalKey implements java.io.Serializable {

    protected java.lang.String name;

    public MimeTypeNaturalKey() {
    }

    public java.lang.String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MimeTypeNaturalKey)) {
            return false;
        }
        MimeTypeNaturalKey other = (MimeTypeNaturalKey) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
