// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.calllog;

public class CallLogSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected int inbox;

    protected int outbox;

    public CallLogSystemProfileDO() {
    }

    public CallLogSystemProfileDO(Object arg0, int arg1, int arg2) {
    }

    public int getInbox() {
        return inbox;
    }

    public int getOutbox() {
        return outbox;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CallLogSystemProfileDO)) {
            return false;
        }
        CallLogSystemProfileDO other = (CallLogSystemProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name, matchCriteriaNumber, inbox, outbox}, new Object[] {other.name, other.matchCriteriaNumber, other.inbox, other.outbox});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name, matchCriteriaNumber, inbox, outbox});
    }
}
