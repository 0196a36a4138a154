// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.sippbx.share;

public class SipPbxNaturalKey implements java.io.Serializable {

    protected java.lang.String longName;

    protected java.lang.String shortName;

    public SipPbxNaturalKey() {
    }

    public SipPbxNaturalKey(java.lang.String arg0, java.lang.String arg1) {
        this.longName = arg0;
        this.shortName = arg1;
    }

    public java.lang.String getLongName() {
        return longName;
    }

    public java.lang.String getShortName() {
        return shortName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SipPbxNaturalKey)) {
            return false;
        }
        SipPbxNaturalKey other = (SipPbxNaturalKey) obj;
        return java.util.Arrays.deepEquals(new Object[] {longName, shortName}, new Object[] {other.longName, other.shortName});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {longName, shortName});
    }
}
