// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class VMHostDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String host;

    protected java.lang.String hostType;

    protected java.lang.String name;

    public VMHostDO() {
    }

    public VMHostDO(Object arg0, Object arg1, Object arg2) {
    }

    public java.lang.String getHost() {
        return host;
    }

    public java.lang.String getHostType() {
        return hostType;
    }

    public java.lang.String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VMHostDO)) {
            return false;
        }
        VMHostDO other = (VMHostDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, host, hostType, name}, new Object[] {other.matchCriteriaNumber, other.host, other.hostType, other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, host, hostType, name});
    }
}
