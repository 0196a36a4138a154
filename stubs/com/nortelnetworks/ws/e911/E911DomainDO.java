// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class E911DomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    public E911DomainDO() {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof E911DomainDO)) {
            return false;
        }
        E911DomainDO other = (E911DomainDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber}, new Object[] {other.matchCriteriaNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber});
    }
}
