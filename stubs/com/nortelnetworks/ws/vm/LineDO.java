// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class LineDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected Object lineNumber;

    public LineDO() {
    }

    public Object getLineNumber() {
        return lineNumber;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof LineDO)) {
            return false;
        }
        LineDO other = (LineDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {matchCriteriaNumber, lineNumber}, new Object[] {other.matchCriteriaNumber, other.lineNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {matchCriteriaNumber, lineNumber});
    }
}
