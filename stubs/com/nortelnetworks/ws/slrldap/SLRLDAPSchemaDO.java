// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.slrldap;

public class SLRLDAPSchemaDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public SLRLDAPSchemaDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SLRLDAPSchemaDO)) {
            return false;
        }
        SLRLDAPSchemaDO other = (SLRLDAPSchemaDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
