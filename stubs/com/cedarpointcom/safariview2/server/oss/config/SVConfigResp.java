// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.safariview2.server.oss.config;

public class SVConfigResp implements java.io.Serializable {

    protected Object message;

    protected com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc[] payload;

    protected int status;

    public SVConfigResp() {
    }

    public Object getMessage() {
        return message;
    }

    public com.cedarpointcom.safariview2.server.oss.config.SVConfigDesc[] getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SVConfigResp)) {
            return false;
        }
        SVConfigResp other = (SVConfigResp) obj;
        return java.util.Arrays.deepEquals(new Object[] {message, payload, status}, new Object[] {other.message, other.payload, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {message, payload, status});
    }
}
