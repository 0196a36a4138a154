// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public class SLRLDAPInfoDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public SLRLDAPInfoDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SLRLDAPInfoDO)) {
            return false;
        }
        SLRLDAPInfoDO other = (SLRLDAPInfoDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
