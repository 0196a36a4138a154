// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.data.base;

public class RuntimeResult implements java.io.Serializable {

    protected java.lang.Throwable reason;

    protected boolean successful;

    public RuntimeResult() {
    }

    public java.lang.Throwable getReason() {
        return reason;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
