// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.gab;

public class GABDomainDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected boolean gabEnabled;

    public GABDomainDO() {
    }

    public boolean isGabEnabled() {
        return gabEnabled;
    }

    public void setGabEnabled(boolean arg0) {
        this.gabEnabled = arg0;
    }
}
