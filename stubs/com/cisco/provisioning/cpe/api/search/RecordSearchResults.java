// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cisco.provisioning.cpe.api.search;

public class RecordSearchResults implements java.io.Serializable {

    protected java.util.List recordData;

    public RecordSearchResults() {
    }

    public java.util.List getRecordData() {
        return recordData;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RecordSearchResults)) {
            return false;
        }
        RecordSearchResults other = (RecordSearchResults) obj;
        return java.util.Arrays.deepEquals(new Object[] {recordData}, new Object[] {other.recordData});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {recordData});
    }
}
