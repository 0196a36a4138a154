// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCPinDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String pin;

    public UCPinDO() {
    }

    public UCPinDO(java.lang.String arg0) {
        this.pin = arg0;
    }

    public void setPin(java.lang.String arg0) {
        this.pin = arg0;
    }
}
