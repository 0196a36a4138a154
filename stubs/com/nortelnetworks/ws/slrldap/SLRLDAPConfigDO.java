// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public class SLRLDAPConfigDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int readResponseTimeout;

    protected int writeResponseTimeout;

    public SLRLDAPConfigDO() {
    }

    public int getReadResponseTimeout() {
        return readResponseTimeout;
    }

    public int getWriteResponseTimeout() {
        return writeResponseTimeout;
    }

    public void setReadResponseTimeout(int arg0) {
        this.readResponseTimeout = arg0;
    }

    public void setWriteResponseTimeout(int arg0) {
        this.writeResponseTimeout = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SLRLDAPConfigDO)) {
            return false;
        }
        SLRLDAPConfigDO other = (SLRLDAPConfigDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, readResponseTimeout, writeResponseTimeout}, new Object[] {other.matchCriteriaNumber, other.readResponseTimeout, other.writeResponseTimeout});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, readResponseTimeout, writeResponseTimeout});
    }
}
