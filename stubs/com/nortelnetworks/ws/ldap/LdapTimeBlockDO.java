// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LdapTimeBlockDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String startTimeHour;

    public LdapTimeBlockDO() {
    }

    public java.lang.String getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(java.lang.String arg0) {
        this.startTimeHour = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LdapTimeBlockDO)) {
            return false;
        }
        LdapTimeBlockDO other = (LdapTimeBlockDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, startTimeHour}, new Object[] {other.matchCriteriaNumber, other.startTimeHour});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, startTimeHour});
    }
}
