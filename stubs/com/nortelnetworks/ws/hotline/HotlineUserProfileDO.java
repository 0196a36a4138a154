// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hotline;

public class HotlineUserProfileDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String calledParty;

    protected java.lang.String keyLabel;

    public HotlineUserProfileDO() {
    }

    public java.lang.String getCalledParty() {
        return calledParty;
    }

    public java.lang.String getKeyLabel() {
        return keyLabel;
    }

    public void setCalledParty(java.lang.String arg0) {
        this.calledParty = arg0;
    }

    public void setKeyLabel(java.lang.String arg0) {
        this.keyLabel = arg0;
    }
}
