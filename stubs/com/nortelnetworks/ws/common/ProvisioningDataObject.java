// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class ProvisioningDataObject implements java.io.Serializable {

    public ProvisioningDataObject() {
    }
}
