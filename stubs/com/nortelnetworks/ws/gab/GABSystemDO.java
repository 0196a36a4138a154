// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.gab;

public class GABSystemDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean displayDnEnabled;

    public GABSystemDO() {
    }

    public boolean isDisplayDnEnabled() {
        return displayDnEnabled;
    }

    public void setDisplayDnEnabled(boolean arg0) {
        this.displayDnEnabled = arg0;
    }
}
