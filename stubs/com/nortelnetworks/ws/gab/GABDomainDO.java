// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.gab;

public class GABDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean gabEnabled;

    public GABDomainDO() {
    }

    public boolean isGabEnabled() {
        return gabEnabled;
    }

    public void setGabEnabled(boolean arg0) {
        this.gabEnabled = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GABDomainDO)) {
            return false;
        }
        GABDomainDO other = (GABDomainDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, gabEnabled}, new Object[] {other.matchCriteriaNumber, other.gabEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, gabEnabled});
    }
}
