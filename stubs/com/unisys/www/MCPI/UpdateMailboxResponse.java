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

    public void setStatusCode(java.lang.String arg0) {
        this.statusCode = arg0;
    }

    public void setStatusDesc(java.lang.String arg0) {
        this.statusDesc = arg0;
    }
}
