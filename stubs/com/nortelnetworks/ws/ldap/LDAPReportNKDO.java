// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPReportNKDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public LDAPReportNKDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LDAPReportNKDO)) {
            return false;
        }
        LDAPReportNKDO other = (LDAPReportNKDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
