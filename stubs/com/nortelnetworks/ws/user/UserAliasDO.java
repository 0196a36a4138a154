// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

public class UserAliasDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String alias;

    public UserAliasDO() {
    }

    public UserAliasDO(java.lang.String arg0) {
        this.alias = arg0;
    }

    public java.lang.String getAlias() {
        return alias;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UserAliasDO)) {
            return false;
        }
        UserAliasDO other = (UserAliasDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, alias}, new Object[] {other.matchCriteriaNumber, other.alias});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, alias});
    }
}
