// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clicktocall;

public class ClickToCallInputDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String ctcFromParty;

    protected java.lang.String ctcToParty;

    public ClickToCallInputDO() {
    }

    public void setCtcFromParty(java.lang.String arg0) {
        this.ctcFromParty = arg0;
    }

    public void setCtcToParty(java.lang.String arg0) {
        this.ctcToParty = arg0;
    }
}
