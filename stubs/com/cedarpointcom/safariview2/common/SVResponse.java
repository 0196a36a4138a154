// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.safariview2.common;

public class SVResponse implements java.io.Serializable {

    protected java.lang.String message;

    protected java.lang.Object payload;

    public SVResponse() {
    }

    public java.lang.String getMessage() {
        return message;
    }

    public java.lang.Object getPayload() {
        return payload;
    }
}
