// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mct;

public class MctDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.mct.MctFileNaturalKeyDO midcallFailure;

    protected com.nortelnetworks.ws.mct.MctFileNaturalKeyDO midcallSuccess;

    protected boolean afterCallTraceEnabled;

    protected boolean autoTraceEnabled;

    protected boolean midCallTraceEnabled;

    public MctDO() {
    }

    public com.nortelnetworks.ws.mct.MctFileNaturalKeyDO getMidcallFailure() {
        return midcallFailure;
    }

    public com.nortelnetworks.ws.mct.MctFileNaturalKeyDO getMidcallSuccess() {
        return midcallSuccess;
    }

    public boolean isAfterCallTraceEnabled() {
        return afterCallTraceEnabled;
    }

    public boolean isAutoTraceEnabled() {
        return autoTraceEnabled;
    }

    public boolean isMidCallTraceEnabled() {
        return midCallTraceEnabled;
    }

    public void setAfterCallTraceEnabled(boolean arg0) {
        this.afterCallTraceEnabled = arg0;
    }

    public void setAutoTraceEnabled(boolean arg0) {
        this.autoTraceEnabled = arg0;
    }

    public void setMidCallTraceEnabled(boolean arg0) {
        this.midCallTraceEnabled = arg0;
    }

    public void setMidcallFailure(com.nortelnetworks.ws.mct.MctFileNaturalKeyDO arg0) {
        this.midcallFailure = arg0;
    }

    public void setMidcallSuccess(com.nortelnetworks.ws.mct.MctFileNaturalKeyDO arg0) {
        this.midcallSuccess = arg0;
    }
}
