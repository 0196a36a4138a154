// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDAgentDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean status;

    protected java.lang.String name;

    public UCDAgentDO() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setStatus(boolean arg0) {
        this.status = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UCDAgentDO)) {
            return false;
        }
        UCDAgentDO other = (UCDAgentDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, status, name}, new Object[] {other.matchCriteriaNumber, other.status, other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, status, name});
    }
}
