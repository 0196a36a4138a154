// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cisco.provisioning.cpe.api.search;

public class RecordSearchResults implements java.io.Serializable {

    protected java.util.List recordData;

    public RecordSearchResults() {
    }

    public java.util.List getRecordData() {
        return recordData;
    }

    public void setRecordData(java.util.List arg0) {
        this.recordData = arg0;
    }
}
