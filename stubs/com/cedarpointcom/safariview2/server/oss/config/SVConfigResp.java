// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.safariview2.server.oss.config;

public class SVConfigResp implements java.io.Serializable {

    protected java.lang.String message;

    protected com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc[] payload;

    protected int status;

    public SVConfigResp() {
    }

    public SVConfigResp(java.lang.String message, com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc[] payload, int status) {
        this.message = message;
        this.payload = payload;
        this.status = status;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc[] getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }
}
