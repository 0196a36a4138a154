// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.vmg;

public class VMGAppearanceNaturalKey implements java.io.Serializable {

    protected java.lang.String name;

    public VMGAppearanceNaturalKey() {
    }

    /**
     * This stub drops the second argument, which a generated bean's full constructor would store.
     */
    public VMGAppearanceNaturalKey(java.lang.String arg0, com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg1) {
        this.name = arg0;
    }

    public java.lang.String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VMGAppearanceNaturalKey)) {
            return false;
        }
        VMGAppearanceNaturalKey other = (VMGAppearanceNaturalKey) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
