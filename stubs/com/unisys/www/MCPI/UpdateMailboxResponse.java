// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class UpdateMailboxResponse implements java.io.Serializable {

    protected java.lang.String statusCode;

    protected java.lang.String statusDesc;

    public UpdateMailboxResponse() {
    }

    public java.lang.String getStatusCode() {
        return statusCode;
    }

    public java.lang.String getStatusDesc() {
        return statusDesc;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UpdateMailboxResponse)) {
            return false;
        }
        UpdateMailboxResponse other = (UpdateMailboxResponse) obj;
        return java.util.Arrays.deepEquals(new Object[] {statusCode, statusDesc}, new Object[] {other.statusCode, other.statusDesc});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {statusCode, statusDesc});
    }
}
