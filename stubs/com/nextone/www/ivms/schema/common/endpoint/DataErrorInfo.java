// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

public class DataErrorInfo implements java.io.Serializable {

    protected java.lang.CharSequence message;

    protected java.lang.String sequenceNumber;

    public DataErrorInfo() {
    }

    public java.lang.CharSequence getMessage() {
        return message;
    }

    public java.lang.String getSequenceNumber() {
        return sequenceNumber;
    }
}
