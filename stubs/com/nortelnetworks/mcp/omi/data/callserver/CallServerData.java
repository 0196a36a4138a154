// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.callserver;

public class CallServerData implements java.io.Serializable {

    protected java.lang.String clli;

    protected java.lang.String name;

    public CallServerData() {
    }

    public java.lang.String getClli() {
        return clli;
    }

    public java.lang.String getName() {
        return name;
    }
}
