// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

public class DataErrorInfo implements java.io.Serializable {

    protected java.lang.CharSequence message;

    protected Object sequenceNumber;

    public DataErrorInfo() {
    }

    public java.lang.CharSequence getMessage() {
        return message;
    }

    public Object getSequenceNumber() {
        return sequenceNumber;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DataErrorInfo)) {
            return false;
        }
        DataErrorInfo other = (DataErrorInfo) obj;
        return java.util.Arrays.deepEquals(new Object[] {message, sequenceNumber}, new Object[] {other.message, other.sequenceNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {message, sequenceNumber});
    }
}
