// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cisco.provisioning.cpe.api.search;

public class RecordData implements java.io.Serializable {

    protected java.util.Map<String,Object> details;

    public RecordData() {
    }

    public java.util.Map<String,Object> getDetails() {
        return details;
    }

    public void setDetails(java.util.Map arg0) {
        details = arg0;
    }
}
