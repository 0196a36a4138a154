// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vm;

public class LineDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String lineNumber;

    public LineDO() {
    }

    public java.lang.String getLineNumber() {
        return lineNumber;
    }
}
