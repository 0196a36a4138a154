// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

public class MeetMePinDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String pin;

    public MeetMePinDO() {
    }

    public void setPin(java.lang.String arg0) {
        this.pin = arg0;
    }
}
