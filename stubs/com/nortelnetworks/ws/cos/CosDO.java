// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cos;

public class CosDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String description;

    protected java.lang.String name;

    public CosDO() {
    }

    public java.lang.String getDescription() {
        return description;
    }

    public java.lang.String getName() {
        return name;
    }
}
