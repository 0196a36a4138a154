// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class ExceptionParms extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.ParmsList[] exceptionParms;

    public ExceptionParms() {
    }

    public com.nortelnetworks.ws.common.ParmsList[] getExceptionParms() {
        return exceptionParms;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ExceptionParms)) {
            return false;
        }
        ExceptionParms other = (ExceptionParms) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, exceptionParms}, new Object[] {other.matchCriteriaNumber, other.exceptionParms});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, exceptionParms});
    }
}
