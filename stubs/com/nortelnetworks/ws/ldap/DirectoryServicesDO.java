// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class DirectoryServicesDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public DirectoryServicesDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DirectoryServicesDO)) {
            return false;
        }
        DirectoryServicesDO other = (DirectoryServicesDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
