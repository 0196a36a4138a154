// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPReportDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public LDAPReportDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LDAPReportDO)) {
            return false;
        }
        LDAPReportDO other = (LDAPReportDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
