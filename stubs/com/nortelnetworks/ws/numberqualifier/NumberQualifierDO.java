// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.numberqualifier;

public class NumberQualifierDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public NumberQualifierDO() {
    }

    public NumberQualifierDO(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getName() {
        return name;
    }
}
