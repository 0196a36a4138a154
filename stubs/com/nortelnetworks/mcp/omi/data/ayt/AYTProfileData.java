// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.ayt;

public class AYTProfileData implements java.io.Serializable {

    protected java.lang.String name;

    public AYTProfileData() {
    }

    public java.lang.String getName() {
        return name;
    }
}
