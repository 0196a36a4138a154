// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class EmergencyNumberDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected java.util.List emergencyAlias;

    public EmergencyNumberDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public java.util.List getEmergencyAlias() {
        return emergencyAlias;
    }

    public void setEmergencyAlias(java.util.List arg0) {
        this.emergencyAlias = arg0;
    }
}
