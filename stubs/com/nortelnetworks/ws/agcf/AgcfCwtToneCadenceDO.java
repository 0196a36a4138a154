// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.agcf;

public class AgcfCwtToneCadenceDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    public AgcfCwtToneCadenceDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }
}
