// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class ParmsList extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String[] parmsList;

    public ParmsList() {
    }

    public java.lang.String[] getParmsList() {
        return parmsList;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ParmsList)) {
            return false;
        }
        ParmsList other = (ParmsList) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, parmsList}, new Object[] {other.matchCriteriaNumber, other.parmsList});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, parmsList});
    }
}
