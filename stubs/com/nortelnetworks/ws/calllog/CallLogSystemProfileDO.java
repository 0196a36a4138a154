// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.calllog;

public class CallLogSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int inbox;

    protected int outbox;

    public CallLogSystemProfileDO() {
    }

    public CallLogSystemProfileDO(java.lang.String arg0, int arg1, int arg2) {
        this.name = arg0;
        this.inbox = arg1;
        this.outbox = arg2;
    }

    public int getInbox() {
        return inbox;
    }

    public int getOutbox() {
        return outbox;
    }
}
