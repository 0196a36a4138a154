// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class MatchCriteriaDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public MatchCriteriaDO() {
    }

    public void setMatchCriteriaNumber(int arg0) {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MatchCriteriaDO)) {
            return false;
        }
        MatchCriteriaDO other = (MatchCriteriaDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
