// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMeMASConfDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String accessCode;

    protected java.lang.String domain;

    protected boolean confStarted;

    public MeetMeMASConfDO() {
    }

    public java.lang.String getAccessCode() {
        return accessCode;
    }

    public java.lang.String getDomain() {
        return domain;
    }

    public boolean isConfStarted() {
        return confStarted;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MeetMeMASConfDO)) {
            return false;
        }
        MeetMeMASConfDO other = (MeetMeMASConfDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {accessCode, domain, confStarted}, new Object[] {other.accessCode, other.domain, other.confStarted});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {accessCode, domain, confStarted});
    }
}
