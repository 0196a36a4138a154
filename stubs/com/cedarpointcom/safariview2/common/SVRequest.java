// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.safariview2.common;

public class SVRequest implements java.io.Serializable {

    protected java.lang.String deviceId;

    protected java.lang.String payload;

    protected java.lang.String reqAction;

    protected java.lang.String reqCategory;

    protected java.lang.String reqType;

    public SVRequest() {
    }

    public void setDeviceId(java.lang.String arg0) {
        this.deviceId = arg0;
    }

    public void setPayload(java.lang.String arg0) {
        this.payload = arg0;
    }

    public void setReqAction(java.lang.String arg0) {
        this.reqAction = arg0;
    }

    public void setReqCategory(java.lang.String arg0) {
        this.reqCategory = arg0;
    }

    public void setReqType(java.lang.String arg0) {
        this.reqType = arg0;
    }
}
