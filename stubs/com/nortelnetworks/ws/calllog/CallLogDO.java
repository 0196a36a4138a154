// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.calllog;

public class CallLogDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.calllog.CallIDDO callId;

    protected java.lang.String displayName;

    protected long duration;

    protected java.util.Calendar timestamp;

    protected com.nortelnetworks.ws.common.NaturalKeyDO type;

    protected java.lang.String uri;

    public CallLogDO() {
    }

    public com.nortelnetworks.ws.calllog.CallIDDO getCallId() {
        return callId;
    }

    public java.lang.String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    public java.util.Calendar getTimestamp() {
        return timestamp;
    }

    public com.nortelnetworks.ws.common.NaturalKeyDO getType() {
        return type;
    }

    public java.lang.String getUri() {
        return uri;
    }
}
