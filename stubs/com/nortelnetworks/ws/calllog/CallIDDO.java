// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.calllog;

public class CallIDDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String callId;

    public CallIDDO() {
    }

    public CallIDDO(java.lang.String arg0) {
        this.callId = arg0;
    }

    public java.lang.String getCallId() {
        return callId;
    }
}
