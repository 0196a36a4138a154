// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocConfUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.Boolean adhocConfEnabled;

    public AdhocConfUserProfileDO() {
    }

    public void setAdhocConfEnabled(java.lang.Boolean arg0) {
        this.adhocConfEnabled = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AdhocConfUserProfileDO)) {
            return false;
        }
        AdhocConfUserProfileDO other = (AdhocConfUserProfileDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, adhocConfEnabled}, new Object[] {other.matchCriteriaNumber, other.adhocConfEnabled});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, adhocConfEnabled});
    }
}
