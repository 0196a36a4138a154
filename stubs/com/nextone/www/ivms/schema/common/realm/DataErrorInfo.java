// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.realm;

public class DataErrorInfo implements java.io.Serializable {

    protected int message;

    protected java.lang.String sequenceNumber;

    public DataErrorInfo() {
    }

    public int getMessage() {
        return message;
    }

    public java.lang.String getSequenceNumber() {
        return sequenceNumber;
    }
}
