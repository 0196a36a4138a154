// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class EmergencyNumberDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public EmergencyNumberDO() {
    }

    public java.lang.String getName() {
        return name;
    }
}
