// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.vmg;

public class VMGAppearanceData implements java.io.Serializable {

    protected java.lang.String name;

    public VMGAppearanceData() {
    }

    public java.lang.String getName() {
        return name;
    }
}
